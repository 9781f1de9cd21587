// Stands in for kotlinx-serialization's array pools: the most chars kept pooled, and the shared
// CharArrayPool.
package serialization;

public final class ArrayPools {
    public static int maxCharsInPool = 1024 * 1024;
    public static final CharArrayPool charArrayPool = new CharArrayPool();
}

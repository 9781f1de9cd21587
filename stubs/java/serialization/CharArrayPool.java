// Stands in for kotlinx-serialization's CharArrayPool: charsTotal counts the pooled chars, arrays
// holds the pooled buffers.
package serialization;

import kotlin.collections.ArrayDeque;

public final class CharArrayPool {
    public int charsTotal;
    public final Object arrays = new ArrayDeque<char[]>();
}

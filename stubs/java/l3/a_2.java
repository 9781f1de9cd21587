// Stands in for kotlinx-serialization's pool limit under its R8 name: the most chars kept pooled.
package l3;

public final class a_2 {
    public static int a = 1024 * 1024;
}

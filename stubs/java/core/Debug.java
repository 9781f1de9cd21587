// Stands in for kotlinx.coroutines' hexAddress debug helper.
package core;

public final class Debug {
    public static String identityString(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}

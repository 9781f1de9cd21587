// Stands in for kotlinx.coroutines' AVAILABLE_PROCESSORS.
package util;

public final class SystemInfo {
    public static int cores = Runtime.getRuntime().availableProcessors();
}

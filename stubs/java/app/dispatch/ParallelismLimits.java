// Stands in for kotlinx.coroutines' scheduler limits: the most blocks the shared scheduler runs at once.
package app.dispatch;

public final class ParallelismLimits {
    public static int limit = 2097150;
}

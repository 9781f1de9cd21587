// Stands in for kotlin.jvm.internal.Intrinsics' stack-trace trimming, which Intrinsics keeps to
// itself.
package checks;

import java.util.Arrays;

public final class Preconditions {
    /** Drops the frames down to the last one of the named class, so the trace starts at its caller. */
    public static Throwable sanitizeStackTrace(Throwable error, String className) {
        StackTraceElement[] trace = error.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        error.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return error;
    }
}

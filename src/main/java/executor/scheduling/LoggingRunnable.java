/*
 * Wraps a Runnable for an executor. In the logging mode, an Exception is written to the log under
 * the Executor tag and the thread carries on, while an Error still propagates.
 */
package executor.scheduling;

/**
 * Mode 0 runs the task as it is, any other mode logs a failure instead of throwing it.
 */
public final class LoggingRunnable implements Runnable {
    public final int mode;

    public final Runnable task;

    public LoggingRunnable(Runnable runnable, int mode) {
        this.mode = mode;
        this.task = runnable;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                task.run();
                return;
            default:
                try {
                    task.run();
                } catch (Exception e) {
                    datatransport.Logging.e("Executor", "Background execution failure.", e);
                }
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 0:
                // Mode 0 reports the wrapped task's text so the wrapper is invisible in logs; the
                // logging mode uses Object's default text.
                return task.toString();
            default:
                return super.toString();
        }
    }
}

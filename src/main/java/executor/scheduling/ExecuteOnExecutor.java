/*
 * Runs on the scheduled executor's thread each time a delay or period elapses and only forwards
 * the task to the scheduler's separate executor, so the task itself runs off the scheduling
 * thread. The mode is not passed through unchanged: 0 stays 0, 1 becomes 2 and any other mode
 * becomes 1.
 */
package executor.scheduling;

/**
 * Hands the task to the scheduler's executor, wrapped in a CompletionRunnable of the matching mode.
 */
public final class ExecuteOnExecutor implements Runnable {
    public final int mode;

    public final concurrent.Completer completer;

    public final Runnable task;

    public final ExecutorScheduler scheduler;

    public ExecuteOnExecutor(ExecutorScheduler executorScheduler, Runnable runnable, concurrent.Completer completer, int mode) {
        this.mode = mode;
        scheduler = executorScheduler;
        task = runnable;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                scheduler.executor.execute(new CompletionRunnable(task, completer, 0));
                return;
            case 1:
                scheduler.executor.execute(new CompletionRunnable(task, completer, 2));
                return;
            default:
                scheduler.executor.execute(new CompletionRunnable(task, completer, 1));
        }
    }
}

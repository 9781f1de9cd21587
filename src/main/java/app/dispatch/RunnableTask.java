/*
 * Scheduler task that wraps a Runnable, runs it directly in run, and prints as, for example,
 * Task[Foo@id, 42, Blocking].
 */
package app.dispatch;

import core.Debug;

public final class RunnableTask extends SchedulerTask {
    public final Runnable block;

    public RunnableTask(Runnable runnable, long submissionTime, boolean blocking) {
        // The superclass takes blocking first and submissionTime second, the reverse of this
        // constructor's order.
        super(blocking, submissionTime);
        this.block = runnable;
    }

    @Override
    public final void run() {
        this.block.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.block;
        return sb.append(runnable.getClass().getSimpleName()).append('@').append(Debug.identityString(runnable))
                .append(", ").append(this.submissionTime).append(", ")
                .append(this.blocking ? "Blocking" : "Non-blocking").append(']').toString();
    }
}

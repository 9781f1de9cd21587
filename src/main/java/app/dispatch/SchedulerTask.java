/*
 * Base runnable carrying a mutable blocking flag and submission time for the scheduler.
 */
package app.dispatch;

public abstract class SchedulerTask implements Runnable {
    public boolean blocking;
    public long submissionTime;

    public SchedulerTask(boolean blocking, long submissionTime) {
        this.submissionTime = submissionTime;
        this.blocking = blocking;
    }
}

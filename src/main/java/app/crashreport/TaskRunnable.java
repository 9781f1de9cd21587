/*
 * Runs its task through the target's processTask when executed. The variant picks a switch branch,
 * but both branches make the same call, so the variant does not change behaviour here.
 */
package app.crashreport;

import tasks.Task;

public final class TaskRunnable implements Runnable {
    public final int variant;
    public final SessionTaskTarget target;
    public final Task task;

    public TaskRunnable(SessionTaskTarget sessionTaskTarget, Task task, int variant) {
        this.variant = variant;
        this.target = sessionTaskTarget;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.target.processTask(this.task);
                return;
            default:
                this.target.processTask(this.task);
                return;
        }
    }
}

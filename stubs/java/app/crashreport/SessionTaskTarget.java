// Stands in for the Play-services task listener TaskRunnable hands a finished task to.
package app.crashreport;

import app.tasks.PendingTask;

public interface SessionTaskTarget {
    void processTask(PendingTask task);
}

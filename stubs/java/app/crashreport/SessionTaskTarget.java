// Stands in for the Play-services task listener TaskRunnable hands a finished task to.
package app.crashreport;

import tasks.Task;

public interface SessionTaskTarget {
    void processTask(Task task);
}

// Stands in for Crashlytics' Utils.awaitEvenIfOnMainThread: waits up to 4 s for a task's result.
package crashes;

import tasks.Task;

import java.util.concurrent.TimeUnit;

public final class TaskAwaiter {
    public static Object await(Task task) throws Exception {
        return task.future.get(4, TimeUnit.SECONDS);
    }
}

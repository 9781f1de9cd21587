// Stands in for Crashlytics' CrashlyticsWorker: tasks run one after another on its executor,
// each chained to the tail under the lock.
package workers;

import tasks.Task;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class SerialWorker {
    public final Object lock = new Object();
    public Executor executor;
    public Task tail = new Task(CompletableFuture.completedFuture(null));
}

// Stands in for a Play-services Task as Crashlytics' serial worker chains it: a result set once,
// and tasks that complete after it on an executor, each with the continuation it was given.
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class PendingTask {
    public final CompletableFuture<Object> future;

    public PendingTask() {
        this(new CompletableFuture<>());
    }

    public PendingTask(CompletableFuture<Object> future) {
        this.future = future;
    }

    public PendingTask chain(Executor executor, Object continuation) {
        return new PendingTask(this.future.thenApplyAsync(result -> continuation, executor));
    }
}

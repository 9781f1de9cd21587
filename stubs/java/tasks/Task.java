// Stands in for Play-services' Task: a result that is set once, and tasks that complete after it on
// an executor, each with the continuation it was given.
package tasks;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class Task {
    public final CompletableFuture<Object> future;

    public Task() {
        this(new CompletableFuture<>());
    }

    public Task(CompletableFuture<Object> future) {
        this.future = future;
    }

    /** Sets a null result, unless a result is set already. */
    public boolean trySetResult() {
        return future.complete(null);
    }

    public Task chain(Executor executor, Object continuation) {
        return new Task(this.future.thenApplyAsync(result -> continuation, executor));
    }
}

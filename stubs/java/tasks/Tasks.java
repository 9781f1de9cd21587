// Stands in for Play-services' Tasks helpers: forResult, and whenAll.
package tasks;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

public final class Tasks {
    public static Task forResult(Object result) {
        return new Task(CompletableFuture.completedFuture(result));
    }

    /**
     * A canceled input makes this task fail, where Play-services marks it canceled.
     */
    public static Task whenAll(Collection<Task> tasks) {
        CompletableFuture<?>[] futures = new CompletableFuture<?>[tasks.size()];
        int index = 0;
        for (Task task : tasks) {
            futures[index++] = task.future;
        }
        return new Task(CompletableFuture.allOf(futures).thenApply(done -> null));
    }
}

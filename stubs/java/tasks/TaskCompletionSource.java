// Stands in for Play-services' TaskCompletionSource: task is the task it completes.
package tasks;

import java.util.concurrent.CompletableFuture;

public class TaskCompletionSource {
    public final Task task = new Task(new CompletableFuture<Object>());
}

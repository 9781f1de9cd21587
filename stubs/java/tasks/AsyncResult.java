// Stands in for a completed task (Tasks.forResult): it holds its result.
package tasks;

public final class AsyncResult {
    public AsyncResult(Object result) {
    }
}

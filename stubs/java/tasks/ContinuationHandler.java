// Stands in for a task's failure listener.
package tasks;

public interface ContinuationHandler {
    void onFailure(Exception exception);
}

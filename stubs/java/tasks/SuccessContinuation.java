// Stands in for a task's success continuation: turns a result into the next task.
package tasks;

public interface SuccessContinuation {
    AsyncResult then(Object result);
}

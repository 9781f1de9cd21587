// Stands in for Play-services' SuccessContinuation: turns a result into the next task.
package tasks;

public interface SuccessContinuation {
    Task then(Object result);
}

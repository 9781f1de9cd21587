// Stands in for a task's success listener.
package tasks;

public interface FragmentResultListener {
    void onSuccess(Object result);
}

// Stands in for a task's cancel listener.
package tasks;

public interface SettingsTask {
    void onTaskCanceled();
}

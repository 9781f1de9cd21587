// Stands in for a Play-services Task as TaskRunnable passes it on.
package app.tasks;

public class PendingTask {
}

// Stands in for datatransport's SynchronizationGuard.CriticalSection: work run inside the store's
// transaction.
package app.britero.tasks;

public interface Task {
    Object runTask();
}

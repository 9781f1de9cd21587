// Stands in for kotlinx.coroutines' DefaultScheduler: the process-wide scheduler dispatcher.
package app.dispatch;

public final class SharedScheduler extends SchedulerDispatcher {
    public static final SharedScheduler instance = new SharedScheduler();

    private SharedScheduler() {
        scheduler = new SchedulerCore();
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }
}

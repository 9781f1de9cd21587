// Stands in for kotlinx.coroutines' CoroutineScheduler: runs each submitted block as a RunnableTask
// on a pool of daemon threads made as needed.
package app.dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SchedulerCore {
    public static AtomicLongFieldUpdater<SchedulerCore> stateUpdater = AtomicLongFieldUpdater.newUpdater(SchedulerCore.class, "controlState");
    public volatile long controlState;
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });

    public void submit(Runnable runnable, boolean blocking) {
        pool.execute(new RunnableTask(runnable, System.nanoTime(), blocking));
    }
}

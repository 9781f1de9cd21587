// Stands in for Firebase's DelegatingScheduledExecutorService: the scheduled executor only
// triggers, the work runs on the plain executor.
package executor.scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorScheduler {
    public final Executor executor;
    public final ScheduledExecutorService scheduledExecutor;

    public ExecutorScheduler(Executor executor, ScheduledExecutorService scheduledExecutor) {
        this.executor = executor;
        this.scheduledExecutor = scheduledExecutor;
    }
}

// Stands in for okhttp's RealConnectionPool: the scheduler its clean-up runs on.
package pool;

import scheduling.Scheduler;

public final class SharedPool {
    public SharedPool(Scheduler scheduler) {
    }
}

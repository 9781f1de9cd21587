/*
 * Creates threads from the platform default factory and names them with the prefix and a running
 * number. Each body is wrapped in ThreadSetupRunnable mode 3, which receives this factory and so
 * can read priority and threadPolicy; this class sets neither itself.
 */
package executor.scheduling;

import android.os.StrictMode;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public final AtomicLong threadCount;

    public final String namePrefix;

    public final int priority;

    public final StrictMode.ThreadPolicy threadPolicy;

    public NamedThreadFactory(String prefix, int threadPriority, StrictMode.ThreadPolicy threadPolicy) {
        threadCount = new AtomicLong();
        namePrefix = prefix;
        priority = threadPriority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        ThreadSetupRunnable wrappedRunnable = new ThreadSetupRunnable(this, 3, runnable);
        Thread newThread = defaultFactory.newThread(wrappedRunnable);
        // getAndIncrement numbers threads from 0 with no duplicates across concurrent callers, so
        // a prefix of Worker gives "Worker Thread #0", then "Worker Thread #1".
        long threadNumber = threadCount.getAndIncrement();
        newThread.setName(namePrefix + " Thread #" + threadNumber);
        return newThread;
    }
}

/*
 * Provides the periodic scheduling step for a DelegatingScheduledFuture. schedule registers an
 * ExecuteOnExecutor on the scheduled executor, which forwards every run to the plain executor with
 * the same completer; neither mode completes the future on success, so it stays open across
 * periods.
 */
package executor.scheduling;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Mode 0 schedules at a fixed rate, any other mode with a fixed delay.
 */
public final class PeriodicSchedule implements Scheduler {

    public final int mode;

    public final Runnable task;

    public final ExecutorScheduler scheduler;

    public final long initialDelay;

    public final long period;

    public final TimeUnit unit;

    public PeriodicSchedule(ExecutorScheduler executorScheduler, Runnable runnable, long initialDelay, long period, TimeUnit timeUnit, int mode) {
        this.mode = mode;
        this.scheduler = executorScheduler;
        this.task = runnable;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = timeUnit;
    }

    @Override
    public final ScheduledFuture schedule(concurrent.Completer completer) {
        switch (this.mode) {
            default: {
                // Fixed-delay runs map to CompletionRunnable mode 1, so a failure fails the future
                // but is not rethrown.
                return this.scheduler.scheduledExecutor.scheduleWithFixedDelay(new ExecuteOnExecutor(this.scheduler, this.task, completer, 2), this.initialDelay, this.period, this.unit);
            }
            case 0: {
                // Fixed-rate runs map to CompletionRunnable mode 0, which rethrows on the executor
                // thread after failing the future.
                return this.scheduler.scheduledExecutor.scheduleAtFixedRate(new ExecuteOnExecutor(this.scheduler, this.task, completer, 0), this.initialDelay, this.period, this.unit);
            }
        }
    }
}

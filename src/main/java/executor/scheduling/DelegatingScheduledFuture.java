/*
 * Connects a resolvable future to the ScheduledFuture that a Scheduler returns. The constructor
 * gives the scheduler a Completer bound to this future, and delay and ordering queries are
 * answered by that delegate.
 */
package executor.scheduling;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelegatingScheduledFuture extends concurrent.AbstractResolvableFuture implements ScheduledFuture {
    public final ScheduledFuture delegate;

    public DelegatingScheduledFuture(Scheduler scheduler) {
        this.delegate = scheduler.schedule(new concurrent.Completer(this));
    }

    // passes the cancellation on to the scheduled task
    @Override
    public final void afterDone() {
        Object state = this.value;
        // The task is interrupted only when the stored value is a Cancellation made with
        // interruption; any other completion cancels it without interrupting.
        this.delegate.cancel(state instanceof concurrent.Cancellation && ((concurrent.Cancellation) state).wasInterrupted);
    }

    @Override
    public final int compareTo(Object other) {
        Delayed delayed = (Delayed) other;
        return this.delegate.compareTo(delayed);
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        return this.delegate.getDelay(timeUnit);
    }
}

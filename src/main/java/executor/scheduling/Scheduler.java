/*
 * Schedules work that reports to the completer and returns its cancelable handle.
 */
package executor.scheduling;

import java.util.concurrent.ScheduledFuture;

public interface Scheduler {
    ScheduledFuture schedule(concurrent.Completer completer);
}

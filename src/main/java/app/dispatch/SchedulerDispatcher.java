/*
 * Sends each dispatched runnable to scheduler with false; scheduler must be assigned before the
 * first dispatch or a NullPointerException results.
 */
package app.dispatch;

import coroutine.context.CoroutineContext;

import core.ExecutorCoroutineDispatcher;

public abstract class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    public SchedulerCore scheduler;

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        this.scheduler.submit(runnable, false);
    }
}

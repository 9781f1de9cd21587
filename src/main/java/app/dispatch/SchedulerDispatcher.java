package app.dispatch;

import coroutine.context.CoroutineContext;

import core.ExecutorCoroutineDispatcher;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public abstract class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    /**
     * Must be set before dispatch runs, or dispatch throws NullPointerException.
     */
    public SchedulerCore scheduler;

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        AtomicLongFieldUpdater stateUpdater = SchedulerCore.stateUpdater;
        // The context is never consulted; every task is submitted with false.
        this.scheduler.submit(runnable, false);
    }
}

/*
 * Dispatcher that hands every runnable to the shared scheduler, passing true as submit's second
 * argument, and returns itself for parallelism requests at or above ParallelismLimits.limit.
 */
package app.dispatch;

import coroutine.context.CoroutineContext;

import core.CoroutineDispatcher;

import util.SystemProperties;

public final class DefaultDispatcher extends CoroutineDispatcher {
    public static final DefaultDispatcher instance = new DefaultDispatcher();

    @Override
    public final CoroutineDispatcher limitedParallelism(int i) {
        SystemProperties.checkParallelism(i);
        // Requests below the limit, after checkParallelism has seen them, get the superclass's
        // limited view instead.
        if (i >= ParallelismLimits.limit) {
            return this;
        }
        return super.limitedParallelism(i);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        SharedScheduler.instance.scheduler.submit(runnable, true);
    }
}

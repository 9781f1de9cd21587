/*
 * Executor-style dispatcher that forwards every dispatch, including execute with an empty context,
 * to parallelDispatcher. parallelDispatcher is a limited-parallelism view of
 * DefaultDispatcher.instance, built once during class initialization. close always throws, so this
 * dispatcher cannot be shut down.
 */
package app.dispatch;

import coroutine.context.CoroutineContext;
import coroutine.context.EmptyContext;

import core.CoroutineDispatcher;

import util.SystemInfo;
import util.SystemProperties;

import core.ExecutorCoroutineDispatcher;

import java.util.concurrent.Executor;

public final class IoDispatcher extends ExecutorCoroutineDispatcher implements Executor {
    public static final IoDispatcher instance = new IoDispatcher();
    public static final CoroutineDispatcher parallelDispatcher;

    static {
        DefaultDispatcher dispatcher = DefaultDispatcher.instance;
        int cores = SystemInfo.cores;
        // The default cap is the larger of 64 and the core count: 8 cores gives 64 and 96 cores
        // gives 96. The property can override it.
        parallelDispatcher = dispatcher.limitedParallelism(SystemProperties.getInt("kotlinx.coroutines.io.parallelism", 64 >= cores ? 64 : cores, 12));
    }

    @Override
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final void execute(Runnable runnable) {
        dispatch(EmptyContext.INSTANCE, runnable);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        parallelDispatcher.dispatch(coroutineContext, runnable);
    }
}

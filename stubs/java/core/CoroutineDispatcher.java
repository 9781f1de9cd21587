// Stands in for kotlinx.coroutines.CoroutineDispatcher: runs blocks, and gives a view of itself that
// runs at most n of them at once.
package core;

import coroutine.context.CoroutineContext;

import java.util.ArrayDeque;

import util.SystemProperties;

public abstract class CoroutineDispatcher {
    public abstract void dispatch(CoroutineContext coroutineContext, Runnable runnable);

    public CoroutineDispatcher limitedParallelism(int n) {
        SystemProperties.checkParallelism(n);
        CoroutineDispatcher outer = this;
        return new CoroutineDispatcher() {
            final ArrayDeque<Runnable> queue = new ArrayDeque<>();
            int running;

            @Override
            public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
                synchronized (queue) {
                    if (running >= n) {
                        queue.add(runnable);
                        return;
                    }
                    running++;
                }
                outer.dispatch(coroutineContext, () -> runThenNext(coroutineContext, runnable));
            }

            // When a block ends, its slot goes to the next queued block, or is freed.
            void runThenNext(CoroutineContext coroutineContext, Runnable runnable) {
                try {
                    runnable.run();
                } finally {
                    Runnable next;
                    synchronized (queue) {
                        next = queue.poll();
                        if (next == null) {
                            running--;
                        }
                    }
                    if (next != null) {
                        outer.dispatch(coroutineContext, () -> runThenNext(coroutineContext, next));
                    }
                }
            }
        };
    }
}

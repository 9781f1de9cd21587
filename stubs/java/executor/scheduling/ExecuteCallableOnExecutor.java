// Stands in for Firebase's delayed-callable lambda: runs the callable on the scheduler's executor and
// completes the future with its value or its failure.
package executor.scheduling;

import java.util.concurrent.Callable;

import concurrent.AbstractResolvableFuture;

/**
 * On the plain executor, completes the future with the callable's value, null kept as the NULL
 * marker, or with its thrown exception.
 */
public final class ExecuteCallableOnExecutor implements Runnable {
    public final ExecutorScheduler scheduler;
    public final Callable callable;
    public final concurrent.Completer completer;

    public ExecuteCallableOnExecutor(ExecutorScheduler scheduler, Callable callable, concurrent.Completer completer) {
        this.scheduler = scheduler;
        this.callable = callable;
        this.completer = completer;
    }

    @Override
    public void run() {
        scheduler.executor.execute(() -> {
            try {
                Object value = callable.call();
                AbstractResolvableFuture future = (AbstractResolvableFuture) completer.future;
                if (AbstractResolvableFuture.ATOMIC_HELPER.casValue(future, null, value == null ? AbstractResolvableFuture.NULL : value)) {
                    AbstractResolvableFuture.complete(future);
                }
            } catch (Exception e) {
                completer.setException(e);
            }
        });
    }
}

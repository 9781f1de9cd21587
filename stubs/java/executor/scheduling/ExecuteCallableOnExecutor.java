// Stands in for Firebase's delayed-callable lambda: runs the callable on the scheduler's executor and
// completes the future with its value or its failure.
package executor.scheduling;

import java.util.concurrent.Callable;

import p.h_2;

public final class ExecuteCallableOnExecutor implements Runnable {
    public final ExecutorScheduler scheduler;
    public final Callable callable;
    public final K0.g_2 completer;

    public ExecuteCallableOnExecutor(ExecutorScheduler scheduler, Callable callable, K0.g_2 completer) {
        this.scheduler = scheduler;
        this.callable = callable;
        this.completer = completer;
    }

    @Override
    public void run() {
        scheduler.executor.execute(() -> {
            try {
                Object value = callable.call();
                h_2 future = (h_2) completer.c;
                if (h_2.g.n(future, null, value == null ? h_2.h : value)) {
                    h_2.c(future);
                }
            } catch (Exception e) {
                completer.B(e);
            }
        });
    }
}

/*
 * Runs a task on an executor thread and passes any Exception it throws to the shared Completer,
 * which fails the future that completer belongs to. ExecuteOnExecutor chooses the mode: fixed-rate
 * periodic runs get 0, fixed-delay periodic runs get 1, and one-shot delayed runs get 2.
 */
package executor.scheduling;

/**
 * Runs a task and reports failures to the completer.
 * Mode 0 rethrows the failure, mode 1 swallows it, any other mode also completes the future on success.
 */
public final class CompletionRunnable implements Runnable {
    public final int mode;

    public final Runnable task;

    public final concurrent.Completer completer;

    public CompletionRunnable(Runnable runnable, concurrent.Completer completer, int mode) {
        this.mode = mode;
        this.task = runnable;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    task.run();
                } catch (Exception exception) {
                    completer.setException(exception);
                    // Rethrowing after the failure is recorded means the executor thread sees the
                    // exception as well as the future.
                    throw exception;
                }
                return;
            case 1:
                try {
                    task.run();
                } catch (Exception e) {
                    this.completer.setException(e);
                }
                return;
            default:
                try {
                    task.run();
                    // The future is completed with the NULL marker only if it still holds no
                    // value, so an earlier cancellation or failure is kept, and complete runs only
                    // for the thread that won the swap.
                    DelegatingScheduledFuture futureDelegate = (DelegatingScheduledFuture) completer.future;
                    if (concurrent.AbstractResolvableFuture.ATOMIC_HELPER.casValue(futureDelegate, null, concurrent.AbstractResolvableFuture.NULL)) {
                        concurrent.AbstractResolvableFuture.complete(futureDelegate);
                    }
                } catch (Exception error) {
                    completer.setException(error);
                }
                return;
        }
    }
}

// Stands in for concurrent-futures' CallbackToFutureAdapter.Completer (its constructor is not public):
// future is the future it completes; setException fails it.
package concurrent;

public final class Completer {
    public final Object future;

    public Completer(Object future) {
        this.future = future;
    }

    public void setException(Throwable t) {
        AbstractResolvableFuture future = (AbstractResolvableFuture) this.future;
        if (AbstractResolvableFuture.ATOMIC_HELPER.casValue(future, null, new Failure(t))) {
            AbstractResolvableFuture.complete(future);
        }
    }
}

// Stands in for concurrent-futures' AbstractResolvableFuture.Cancellation: the outcome of a cancelled future.
package concurrent;

public final class Cancellation {
    public final boolean wasInterrupted;

    public Cancellation(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}

// Stands in for concurrent-futures' AbstractResolvableFuture.Failure: the outcome of a failed future.
package concurrent;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}

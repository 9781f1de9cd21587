// Stands in for androidx.concurrent's AbstractResolvableFuture.Cancellation: a is wasInterrupted.
package p;

public final class a_2 {
    public final boolean a;

    public a_2(boolean wasInterrupted) {
        this.a = wasInterrupted;
    }
}

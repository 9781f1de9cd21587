// Stands in for androidx.concurrent's AbstractResolvableFuture.Failure: a is the exception.
package p;

public final class c_2 {
    public final Throwable a;

    public c_2(Throwable exception) {
        this.a = exception;
    }
}

// Stands in for androidx.concurrent's AbstractResolvableFuture under its R8 name: b holds the
// outcome (h for a null value, a p.a_2 when cancelled, a p.c_2 when failed); g sets it once.
package p;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class h_2 implements Future {
    public static final Object h = new Object();
    public static final Setter g = new Setter();
    public volatile Object b;

    /** Sets the outcome of a future once, by compare-and-set on its b. */
    public static final class Setter {
        private static final AtomicReferenceFieldUpdater<h_2, Object> VALUE = AtomicReferenceFieldUpdater.newUpdater(h_2.class, Object.class, "b");

        public boolean n(h_2 future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }

    /** Wakes the waiters of a future whose outcome is set, then runs its afterDone. */
    public static void c(h_2 future) {
        synchronized (future) {
            future.notifyAll();
        }
        future.b();
    }

    protected void b() {
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!g.n(this, null, new a_2(mayInterruptIfRunning))) {
            return false;
        }
        c(this);
        return true;
    }

    @Override
    public boolean isCancelled() {
        return b instanceof a_2;
    }

    @Override
    public boolean isDone() {
        return b != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (b == null) {
                wait();
            }
        }
        return outcome();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (b == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return outcome();
    }

    private Object outcome() throws ExecutionException {
        Object value = b;
        if (value instanceof a_2) {
            throw new CancellationException("Task was cancelled.");
        }
        if (value instanceof c_2) {
            throw new ExecutionException(((c_2) value).a);
        }
        return value == h ? null : value;
    }
}

// Stands in for concurrent-futures' AbstractResolvableFuture as its callers use it (these members are not
// public): value holds the outcome (NULL for a null value, a Cancellation when cancelled, a Failure when
// failed); ATOMIC_HELPER sets it once.
package concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class AbstractResolvableFuture implements Future {
    public static final Object NULL = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();
    public volatile Object value;

    /** Sets the outcome of a future once, by compare-and-set on its value. */
    public static final class AtomicHelper {
        private static final AtomicReferenceFieldUpdater<AbstractResolvableFuture, Object> VALUE = AtomicReferenceFieldUpdater.newUpdater(AbstractResolvableFuture.class, Object.class, "value");

        public boolean casValue(AbstractResolvableFuture future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }

    /** Wakes the waiters of a future whose outcome is set, then runs its afterDone. */
    public static void complete(AbstractResolvableFuture future) {
        synchronized (future) {
            future.notifyAll();
        }
        future.afterDone();
    }

    protected void afterDone() {
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!ATOMIC_HELPER.casValue(this, null, new Cancellation(mayInterruptIfRunning))) {
            return false;
        }
        complete(this);
        return true;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancellation;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (value == null) {
                wait();
            }
        }
        return outcome();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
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
        Object outcome = value;
        if (outcome instanceof Cancellation) {
            throw new CancellationException("Task was cancelled.");
        }
        if (outcome instanceof Failure) {
            throw new ExecutionException(((Failure) outcome).exception);
        }
        return outcome == NULL ? null : outcome;
    }
}

/*
 * Runs ExecutorScheduler on two real single-thread executors: a timer thread that waits out delays
 * and a work thread that runs the tasks. DelegatingScheduledFuture wraps a one-shot EventRetryTask
 * or a PeriodicSchedule and reports its outcome through get, cancel and its delegate. The tests
 * therefore block on get with a 10 second limit. Exceptions that escape onto the work thread land
 * in uncaught, and both executors are shut down after each test.
 */
package executor.scheduling;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class SchedulingTest {
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    /**
     * The handler records exceptions that escape a task on the work thread. The periodic test uses
     * this list to see which mode rethrows.
     */
    private final ExecutorService work = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "work");
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        return thread;
    });
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "timer"));
    private final ExecutorScheduler scheduler = new ExecutorScheduler(work, timer);
    private final List<String> threads = new CopyOnWriteArrayList<>();

    @After
    public void stop() {
        work.shutdownNow();
        timer.shutdownNow();
    }

    /**
     * Returns the cause of the ExecutionException. A normal completion throws AssertionError, and
     * a timeout propagates as TimeoutException.
     */
    private static Throwable failureOf(DelegatingScheduledFuture future) throws Exception {
        try {
            future.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            return e.getCause();
        }
        throw new AssertionError("the future did not fail");
    }

    @Test
    public void delayedWorkRunsOnTheExecutorAndCompletesOrFailsTheFuture() throws Exception {
        DelegatingScheduledFuture done = new DelegatingScheduledFuture(new EventRetryTask(scheduler,
                (Runnable) () -> threads.add(Thread.currentThread().getName()), 20, TimeUnit.MILLISECONDS, 0));
        assertTrue(done.getDelay(TimeUnit.MILLISECONDS) <= 20);
        assertNull(done.get(10, TimeUnit.SECONDS));
        // The delayed Runnable ran on the work thread, not the timer thread, and its future yields
        // null.
        assertEquals("[work]", threads.toString());

        IllegalStateException error = new IllegalStateException("failed");
        assertSame(error, failureOf(new DelegatingScheduledFuture(new EventRetryTask(scheduler,
                (Runnable) () -> { throw error; }, 1, TimeUnit.MILLISECONDS, 0))));
        assertEquals("v", new DelegatingScheduledFuture(new EventRetryTask(scheduler,
                (java.util.concurrent.Callable<String>) () -> "v", 1, TimeUnit.MILLISECONDS, 1)).get(10, TimeUnit.SECONDS));
    }

    @Test
    public void periodicWorkRepeatsUntilItFailsOrIsCancelled() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        IllegalStateException error = new IllegalStateException("third run");
        for (int mode : new int[] {0, 1}) {
            runs.set(0);
            PeriodicSchedule schedule = new PeriodicSchedule(scheduler, () -> {
                if (runs.incrementAndGet() == 3) {
                    throw error;
                }
            }, 1, 50, TimeUnit.MILLISECONDS, mode);
            DelegatingScheduledFuture future = new DelegatingScheduledFuture(schedule);
            assertSame(error, failureOf(future));
            // Waiting three more periods shows that no fourth run follows the failure.
            Thread.sleep(150);
            assertTrue(future.delegate.isCancelled() || future.delegate.isDone());
            assertEquals(3, runs.get());
            // Mode 0 passes the error on to the work thread's handler and mode 1 does not, so
            // after both rounds the list holds the error exactly once.
            assertEquals("fixed rate rethrows, fixed delay does not", Collections.singletonList(error), uncaught);
        }

        DelegatingScheduledFuture ticking = new DelegatingScheduledFuture(new PeriodicSchedule(scheduler,
                runs::incrementAndGet, 1, 5, TimeUnit.MILLISECONDS, 1));
        // Cancelling the 5 ms ticker succeeds and cancels its delegate. After that, get throws
        // CancellationException.
        assertTrue(ticking.cancel(true));
        ScheduledFuture delegate = ticking.delegate;
        assertTrue(delegate.isCancelled());
        try {
            ticking.get();
            fail("a cancelled future has no value");
        } catch (java.util.concurrent.CancellationException expected) {
        }
    }

    @Test
    public void threadsAreNamedFromThePrefixAndACounter() {
        NamedThreadFactory factory = new NamedThreadFactory("Firebase Background", 10, null);
        // A name is the prefix, " Thread #" and a counter, which starts at 0 for this factory.
        assertEquals("Firebase Background Thread #0", factory.newThread(() -> { }).getName());
        assertEquals("Firebase Background Thread #1", factory.newThread(() -> { }).getName());
        Runnable task = () -> { };
        // LoggingRunnable's toString is the toString of the task it wraps.
        assertEquals(task.toString(), new LoggingRunnable(task, 0).toString());
    }
}

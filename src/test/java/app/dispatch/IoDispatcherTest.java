/*
 * Checks the dispatchers' concurrency cap and their fixed behaviour. The first test queues limit +
 * 4 blocking jobs and waits until the running count reaches the limit. It then checks that the
 * peak never passes the limit, both before and after the jobs are released. The second test checks
 * that close is refused, that parallelism 0 is refused and that asking for the full limit returns
 * the dispatcher itself. It also checks the text forms of the dispatchers and of RunnableTask.
 */
package app.dispatch;

import static org.junit.Assert.*;

import coroutine.context.EmptyContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class IoDispatcherTest {
    static final class Job implements Runnable {
        @Override
        public void run() {
        }
    }

    @Test
    public void runsTasksAtMostTheLimitAtOnce() throws Exception {
        // The expected cap is 64 or the processor count, whichever is larger; on 8 cores that
        // gives 64.
        int limit = Math.max(64, Runtime.getRuntime().availableProcessors());
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(limit + 4);
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        for (int i = 0; i < limit + 4; i++) {
            IoDispatcher.instance.execute(() -> {
                // Keeps the peak of jobs running at once: accumulateAndGet stores the larger of
                // the old peak and the new count.
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                running.decrementAndGet();
                done.countDown();
            });
        }
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds until the cap is reached, then waits 200 ms more so a job
        // over the cap would have time to start.
        while (running.get() < limit && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        assertEquals(limit, most.get());
        release.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // After release the four held-back jobs run as others finish, yet the peak must still
        // equal the cap.
        assertEquals(limit, most.get());

        CountDownLatch ran = new CountDownLatch(2);
        // Both other dispatchers must run a task given the empty context.
        DefaultDispatcher.instance.dispatch(EmptyContext.INSTANCE, ran::countDown);
        SharedScheduler.instance.dispatch(EmptyContext.INSTANCE, ran::countDown);
        assertTrue(ran.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void closeLimitsAndNames() {
        try {
            IoDispatcher.instance.close();
            fail("close must throw");
        } catch (IllegalStateException e) {
            assertEquals("Cannot be invoked on Dispatchers.IO", e.getMessage());
        }
        try {
            DefaultDispatcher.instance.limitedParallelism(0);
            fail("parallelism 0 must be refused");
        } catch (IllegalArgumentException expected) {
        }
        assertSame(DefaultDispatcher.instance, DefaultDispatcher.instance.limitedParallelism(ParallelismLimits.limit));
        assertEquals("Dispatchers.IO", IoDispatcher.instance.toString());
        assertEquals("Dispatchers.IO", DefaultDispatcher.instance.toString());
        Job job = new Job();
        // The text holds the runnable's default toString, the number given, and Blocking or
        // Non-blocking from the flag.
        assertEquals("Task[Job@" + Integer.toHexString(System.identityHashCode(job)) + ", 7, Blocking]", new RunnableTask(job, 7, true).toString());
        assertTrue(new RunnableTask(job, 7, false).toString().endsWith(", 7, Non-blocking]"));
    }
}

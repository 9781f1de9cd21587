// Stands in for Crashlytics' report queue under its R8 name: b sends a report and completes its task
// with it; a is the rate (reports per minute), b the back-off base, a() the back-off step; i.d counts
// dropped on-demand reports.
package R1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class c_2 {
    public double a;
    public double b;
    public int step;
    public final Counter i = new Counter();
    public final List<K1.b_2> sent = new ArrayList<>();

    public int a() {
        return step;
    }

    public void b(K1.b_2 report, tasks.TaskCompletionSource taskSource) {
        sent.add(report);
        taskSource.task.future.complete(report);
    }

    public static final class Counter {
        public final AtomicInteger d = new AtomicInteger();
    }
}

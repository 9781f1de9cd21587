// Stands in for Crashlytics' ReportQueue: sendReport sends a report and completes its task with
// it; ratePerMinute and base set the back-off, calcStep() is its step; onDemandCounter counts the
// dropped on-demand reports.
package crashes;

import app.crashreport.CrashlyticsReportWithSessionId;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tasks.TaskCompletionSource;

public class ReportQueue {
    public double ratePerMinute;
    public double base;
    public int step;
    public final OnDemandCounter onDemandCounter = new OnDemandCounter();
    public final List<CrashlyticsReportWithSessionId> sent = new ArrayList<>();

    public int calcStep() {
        return step;
    }

    public void sendReport(CrashlyticsReportWithSessionId report, TaskCompletionSource taskSource) {
        sent.add(report);
        taskSource.task.future.complete(report);
    }

    public static final class OnDemandCounter {
        public final AtomicInteger droppedOnDemandExceptions = new AtomicInteger();
    }
}

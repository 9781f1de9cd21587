// Stands in for Crashlytics' CrashlyticsController as the crash-time settings step reads it:
// reportingCoordinator sends the stored reports on the background worker's executor;
// logAnalyticsAppExceptionEvent logs the crash to analytics.
package crashes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import tasks.Task;
import tasks.Tasks;

public class CrashlyticsController {
    public final ReportingCoordinator reportingCoordinator = new ReportingCoordinator();
    public final BackgroundWorker backgroundWorker = new BackgroundWorker();

    public static Task logAnalyticsAppExceptionEvent(CrashlyticsController controller) {
        return Tasks.forResult(null);
    }

    public static final class ReportingCoordinator {
        public final List<String> sent = new ArrayList<>();

        public Task sendReports(Executor executor, String sessionId) {
            sent.add(sessionId);
            return Tasks.forResult(null);
        }
    }

    public static final class BackgroundWorker {
        public Executor executor = Runnable::run;
    }
}

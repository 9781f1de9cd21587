// Stands in for the Crashlytics controller the settings store's start-up role hands cached reports
// to: prepare it, send on its executor, then complete.
package app.crashreport;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class CrashReporter {
    public ReportSender reportSender;
    public Workers workers;
    public final CompletableFuture<Void> sendCompletion = new CompletableFuture<>();

    public static void prepare(CrashReporter crashReporter) {
    }

    public interface ReportSender {
        void send(Executor executor, Object reports);
    }

    public static final class Workers {
        public Executor executor;
    }
}

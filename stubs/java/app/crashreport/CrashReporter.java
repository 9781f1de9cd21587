// Stands in for the Crashlytics controller the settings store's start-up role hands cached reports
// to: prepare it, send on its executor, then complete.
package app.crashreport;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class CrashReporter {
    public final ReportSender reportSender;
    public final Workers workers;
    public final CompletableFuture<Void> sendCompletion = new CompletableFuture<>();

    public CrashReporter(ReportSender reportSender, Executor executor) {
        this.reportSender = reportSender;
        this.workers = new Workers(executor);
    }

    public static void prepare(CrashReporter crashReporter) {
    }

    public interface ReportSender {
        void send(Executor executor, Object reports);
    }

    public static final class Workers {
        public final Executor executor;

        public Workers(Executor executor) {
            this.executor = executor;
        }
    }
}

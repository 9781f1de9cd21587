// Stands in for Crashlytics' CrashlyticsController as its crash handler reads it: the serial
// worker crash handling is queued on.
package crashes;

import workers.SerialWorker;

public class CrashController {
    public final Workers executors;

    public CrashController(SerialWorker worker) {
        this.executors = new Workers(worker);
    }

    public static final class Workers {
        public final SerialWorker worker;

        public Workers(SerialWorker worker) {
            this.worker = worker;
        }
    }
}

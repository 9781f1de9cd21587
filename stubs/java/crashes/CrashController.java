// Stands in for Crashlytics' CrashlyticsController as its crash handler reads it: the serial
// worker crash handling is queued on.
package crashes;

import workers.SerialWorker;

public class CrashController {
    public Workers executors;

    public static final class Workers {
        public SerialWorker worker;
    }
}

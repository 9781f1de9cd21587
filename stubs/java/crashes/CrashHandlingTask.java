// Stands in for Crashlytics' uncaught-exception handling job: what it is to handle.
package crashes;

import settingsprovider.SettingsProvider;

public final class CrashHandlingTask {
    public CrashHandlingTask(CrashController controller, long timestampMillis, Throwable error, Thread thread, SettingsProvider settings) {
    }
}

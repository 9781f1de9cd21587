// Stands in for Crashlytics' uncaught-exception handling job: what it is to handle.
package crashes;

import settingsprovider.SettingsProvider;

public final class CrashHandlingTask {
    public final CrashController controller;
    public final long timestampMillis;
    public final Throwable error;
    public final Thread thread;
    public final SettingsProvider settings;

    public CrashHandlingTask(CrashController controller, long timestampMillis, Throwable error, Thread thread, SettingsProvider settings) {
        this.controller = controller;
        this.timestampMillis = timestampMillis;
        this.error = error;
        this.thread = thread;
        this.settings = settings;
    }
}

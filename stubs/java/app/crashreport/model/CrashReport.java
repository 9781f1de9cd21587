// Stands in for Crashlytics' CrashlyticsReport model, held by CrashlyticsReportWithSessionId.
package app.crashreport.model;

public abstract class CrashReport {
}

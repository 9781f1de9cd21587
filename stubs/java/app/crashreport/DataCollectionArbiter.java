// Stands in for Crashlytics' DataCollectionArbiter as SessionIdUpdater holds it.
package app.crashreport;

public interface DataCollectionArbiter {
}

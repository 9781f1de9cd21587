// Stands in for Crashlytics' StaticSessionData, handed through to the native session.
package report;

public interface StaticSessionData {
}

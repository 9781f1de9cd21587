// Stands in for Crashlytics' deferred "open native session" lambda: once the component is provided,
// opens the session on it.
package crashlytics.deferred;

import providers.Publisher;
import providers.Subscriber;

import report.StaticSessionData;

public final class OpenSessionRequest implements Subscriber {
    public final String sessionId;
    public final long timestamp;
    public final StaticSessionData callback;

    public OpenSessionRequest(String sessionId, long timestamp, StaticSessionData callback) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public void subscribe(Publisher publisher) {
        DeferredCrashlytics component = (DeferredCrashlytics) publisher.get();
        if (component != null) {
            component.openNativeSession(sessionId, timestamp, callback);
        }
    }
}

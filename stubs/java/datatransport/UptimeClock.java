// Stands in for a merged library class built by kind: datatransport's UptimeClock (8), or
// Crashlytics' disabled analytics-event logger (3), which drops every event.
package datatransport;

import android.os.Bundle;

import crashes.AnalyticsEventLogger;

public final class UptimeClock implements AnalyticsEventLogger {
    public UptimeClock(int kind) {
    }

    @Override
    public void logEvent(Bundle event) {
    }
}

// Stands in for Crashlytics' AnalyticsEventLogger.
package crashes;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(Bundle event);
}

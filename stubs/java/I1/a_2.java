// Stands in for Crashlytics' AnalyticsEventLogger under its R8 name.
package I1;

import android.os.Bundle;

public interface a_2 {
    void c(Bundle event);
}

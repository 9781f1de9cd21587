// Stands in for a merged library class built by kind: datatransport's UptimeClock (8), or
// Crashlytics' disabled analytics-event logger (3), which drops every event.
package datatransport;

import android.os.Bundle;

import I1.a_2;

public final class UptimeClock implements a_2 {
    public UptimeClock(int kind) {
    }

    @Override
    public void c(Bundle event) {
    }
}

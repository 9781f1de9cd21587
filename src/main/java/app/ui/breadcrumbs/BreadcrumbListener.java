/*
 * Lets crash-reporting code log analytics bundles through the shared BreadcrumbState's sink and
 * add breadcrumb handlers to its list, taking the state's lock for each add.
 */
package app.ui.breadcrumbs;

import android.os.Bundle;
import android.util.Log;

import crashes.BreadcrumbHandler;

import datatransport.WallTimeClock;

import java.util.ArrayList;

public final class BreadcrumbListener implements crashes.AnalyticsEventLogger {
    public final BreadcrumbState state;

    public BreadcrumbListener(BreadcrumbState breadcrumbState) {
        this.state = breadcrumbState;
    }

    public void registerHandler(BreadcrumbHandler handler) {
        BreadcrumbState breadcrumbState = this.state;
        // The state object is the lock, so adds don't interleave with other code that synchronizes
        // on it.
        synchronized (breadcrumbState) {
            ((ArrayList) breadcrumbState.handlers).add(handler);
            ((WallTimeClock) breadcrumbState.hub).getClass();
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
            }
        }
    }

    /**
     * The volatile sink is read on every call, so events go to whichever sink is current.
     */
    @Override
    public void logEvent(Bundle bundle) {
        ((datatransport.UptimeClock) this.state.sink).logEvent(bundle);
    }
}

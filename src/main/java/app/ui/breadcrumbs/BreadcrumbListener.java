package app.ui.breadcrumbs;

import B1.h_2;

import android.os.Bundle;
import android.util.Log;

import datatransport.WallTimeClock;

import java.util.ArrayList;

public final class BreadcrumbListener implements I1.a_2 {
    public final BreadcrumbState state;

    public BreadcrumbListener(BreadcrumbState breadcrumbState) {
        this.state = breadcrumbState;
    }

    /**
     * The list is changed under the state's monitor, so other code locking the same state sees a
     * consistent list.
     */
    public void registerHandler(h_2 handler) {
        BreadcrumbState breadcrumbState = this.state;
        synchronized (breadcrumbState) {
            ((ArrayList) breadcrumbState.handlers).add(handler);
            ((WallTimeClock) breadcrumbState.hub).getClass();
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
            }
        }
    }

    @Override
    public void c(Bundle bundle) {
        ((datatransport.UptimeClock) this.state.sink).c(bundle);
    }
}

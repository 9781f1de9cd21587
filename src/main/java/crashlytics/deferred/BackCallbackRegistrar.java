/*
 * Registers a back-invoked callback on the given dispatcher at overlay priority, so it is offered
 * the back event ahead of default-priority callbacks.
 */
package crashlytics.deferred;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbackRegistrar {
    public static void register(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}

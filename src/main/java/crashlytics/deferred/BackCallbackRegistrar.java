package crashlytics.deferred;

import android.window.OnBackInvokedDispatcher;

import androidx.activity.j_2;

public abstract class BackCallbackRegistrar {
    // 1000000 is the overlay priority
    public static void register(OnBackInvokedDispatcher dispatcher, j_2 callback) {
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}

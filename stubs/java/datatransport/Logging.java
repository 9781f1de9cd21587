// Stands in for datatransport's Logging: e logs an error with its throwable.
package datatransport;

import android.util.Log;

public final class Logging {
    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}

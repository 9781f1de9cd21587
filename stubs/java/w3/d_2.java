// Stands in for a library's error-log helper under its R8 name.
package w3;

import android.util.Log;

public final class d_2 {
    public static void n(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}

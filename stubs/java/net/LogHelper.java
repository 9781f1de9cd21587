// Stands in for VolleyLog's message formatting under the app's name.
package net;

import java.util.Locale;

public final class LogHelper {
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}

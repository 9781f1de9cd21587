/*
 * Static helpers with no shared state: one saves a string preference, the others join text.
 */
package common;

import android.content.SharedPreferences;

/**
 * Preference writes and small string joins.
 */
public final class MessageFormatter {
    public static void putString(SharedPreferences preferences, String key, String value) {
        // apply makes the value visible in memory at once and writes it to disk later.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * newBuilder("Page ", 3, ":") gives a builder holding "Page 3:" that the caller can keep
     * appending to.
     */
    public static StringBuilder newBuilder(String prefix, int number, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}

package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtils {
    /**
     * Rewrites a yyyy-MM-dd date (anything after it, such as "T00:00:00", is ignored) in the given
     * pattern. A value that does not start with such a date, "" included, is returned unchanged.
     */
    public static String formatDate(String pattern, String date) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        input.setLenient(false);
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(input.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}

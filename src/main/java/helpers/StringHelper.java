package helpers;

import com.example.BRITERO.utils.GlobalVar;

/**
 * Builders for request URLs and joined strings.
 */
public final class StringHelper {
    // Appends the server's base URL, then path: the start of a request URL.
    public static StringBuilder appendPath(StringBuilder builder, String path) {
        return builder.append(GlobalVar.getBaseUrl()).append(path);
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}

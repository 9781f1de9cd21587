// Stands in for a merged library helper: TedPermission's empty-list check (isEmpty), okhttp's
// MediaType.get (parseContentType, handed on to okhttp) and Crashlytics' crash-handler thread check
// (verifyThread). The app.accessibility Base* classes extend it.
package common;

import java.lang.reflect.Array;

import media.ContentType;

import okhttp3.MediaType;

public class PermissionChecker {
    /** True for null or an empty array, as the permission request checks its permission list. */
    public static boolean isEmpty(Object value) {
        return value == null || (value.getClass().isArray() && Array.getLength(value) == 0);
    }

    /** "type/subtype; charset=..." as a media type; IllegalArgumentException for anything else. */
    public static ContentType parseContentType(String value) {
        return new ContentType(MediaType.get(value));
    }

    /** The crash handler runs on whichever thread crashed, main or not, so no thread is refused. */
    public static void verifyThread() {
    }
}

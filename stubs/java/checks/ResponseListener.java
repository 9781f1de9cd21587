// Stands in for kotlin.jvm.internal.Intrinsics' checks; hands on to it.
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseListener {
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}

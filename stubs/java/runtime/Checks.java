// Stands in for kotlin.jvm.internal.Intrinsics' parameter check; hands on to it.
package runtime;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}

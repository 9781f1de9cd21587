// Stands in for kotlin.jvm.internal.Intrinsics under its R8 name: d is checkNotNullExpressionValue,
// e is checkNotNullParameter; hands on to it.
package P2;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}

// Stands in for the Kotlin runtime's Result failure builder; hands on to it.
package common;

import kotlin.ResultKt;

public final class CryptoUtils {
    public static Object createFailure(Throwable error) {
        return ResultKt.createFailure(error);
    }
}

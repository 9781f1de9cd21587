// Stands in for kotlin.ResultKt.throwOnFailure; hands on to it.
package util;

import kotlin.ResultKt;

public final class CryptoUtils {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}

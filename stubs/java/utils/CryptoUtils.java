// Stands in for Tasks.forResult: a task already completed with the given result.
package utils;

import tasks.AsyncResult;

public final class CryptoUtils {
    public static AsyncResult completed(Object result) {
        return new AsyncResult(result);
    }
}

/*
 * Adds nothing; all of its behaviour comes from ExecutorFallback.
 */
package app.dispatch;

import util.ExecutorFallback;

public final class IoDispatcherFallback extends ExecutorFallback {
}

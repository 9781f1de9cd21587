/*
 * Crashlytics front that answers queries through a delegate held in delegateRef and queues native
 * session opens on a DeferredResult. The constructor hands the controller a DeferredCallback
 * holding this instance. While delegateRef is null, sessionFor gives NO_OP and both boolean checks
 * give false. A native session open is never done at once: it is logged and passed to the
 * controller as an OpenSessionRequest.
 */
package crashlytics.deferred;

import inject.DeferredCallback;
import app.britero.tasks.DeferredResult;

import common.MessageFormatter;

import report.StaticSessionData;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredCrashlytics {

    public static final ProcessDetails NO_OP = new ProcessDetails();
    public final DeferredResult controller;
    /**
     * Nothing in this class sets it, so until something else stores a delegate every query falls
     * back to its default answer.
     */
    public final AtomicReference<DeferredCrashlytics> delegateRef;

    public DeferredCrashlytics(DeferredResult deferredResult) {
        this.controller = deferredResult;
        this.delegateRef = new AtomicReference<>(null);
        deferredResult.whenAvailable(new DeferredCallback(2, this));
    }

    public final ProcessDetails sessionFor(String sessionId) {
        DeferredCrashlytics delegate = this.delegateRef.get();
        // With no delegate, the shared NO_OP instance is returned instead of null.
        return delegate == null ? NO_OP : delegate.sessionFor(sessionId);
    }

    public final boolean isEnabled() {
        DeferredCrashlytics delegate = this.delegateRef.get();
        return delegate != null && delegate.isEnabled();
    }

    public final boolean hasSession(String sessionId) {
        DeferredCrashlytics delegate = this.delegateRef.get();
        return delegate != null && delegate.hasSession(sessionId);
    }

    public final void openNativeSession(String sessionId, long timestamp, StaticSessionData nativeSessionCallback) {
        String message = MessageFormatter.concat("Deferring native open session: ", sessionId);
        // This message appears only when verbose logging is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        // The id, timestamp and session data travel inside an OpenSessionRequest that the
        // controller's whenAvailable receives.
        this.controller.whenAvailable(new OpenSessionRequest(sessionId, timestamp, nativeSessionCallback));
    }
}

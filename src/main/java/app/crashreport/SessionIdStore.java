/*
 * Keeps the current session id and an app quality session id for one session file store. It
 * records that the two belong together by creating an empty marker file, which the store resolves
 * for the session id and names "aqs." followed by the other id.
 */
package app.crashreport;

import android.util.Log;

import app.crashreport.persistence.SessionFileStore;

import java.io.IOException;

public final class SessionIdStore {
    public static final SessionIdFileFilter noOpCollector = new SessionIdFileFilter(0);
    public static final FileRecencyComparator defaultSupplier = new FileRecencyComparator(1);
    public final SessionFileStore fileStore;
    public String appQualitySessionId;
    public String sessionId;

    public SessionIdStore(SessionFileStore fileStore) {
        this.sessionId = null;
        this.appQualitySessionId = null;
        this.fileStore = fileStore;
    }

    public static void persistSessionId(SessionFileStore fileStore, String sessionId, String appQualitySessionId) {
        // Nothing is written unless both ids are non-null. If the marker already exists,
        // createNewFile just returns false, and an I/O failure is only logged.
        if (sessionId != null && appQualitySessionId != null) {
            try {
                fileStore.getSessionFile(sessionId, "aqs.".concat(appQualitySessionId)).createNewFile();
            } catch (IOException e) {
                Log.w("FirebaseCrashlytics", "Failed to persist App Quality Sessions session id.", e);
            }
        }
    }
}

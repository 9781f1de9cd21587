/*
 * Builds its own SessionIdStore around the given file store and changes that store's session id.
 * It writes the marker for the new id before recording it.
 */
package app.crashreport;

import app.crashreport.persistence.SessionFileStore;

import java.util.Objects;

public final class SessionIdUpdater {
    public final DataCollectionArbiter listener;
    public final SessionIdStore sessionStore;

    public SessionIdUpdater(DataCollectionArbiter sessionEventStore, SessionFileStore fileStore) {
        this.listener = sessionEventStore;
        this.sessionStore = new SessionIdStore(fileStore);
    }

    public final void setSessionId(String sessionId) {
        SessionIdStore store = this.sessionStore;
        // Locking the store makes the compare, persist and assign steps one unit. Passing the
        // current id again, including null when it is already null, does nothing, so the marker is
        // not written twice.
        synchronized (store) {
            if (!Objects.equals(store.sessionId, sessionId)) {
                SessionIdStore.persistSessionId(store.fileStore, sessionId, store.appQualitySessionId);
                store.sessionId = sessionId;
            }
        }
    }
}

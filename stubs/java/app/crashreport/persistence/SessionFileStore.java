// Stands in for Crashlytics' FileStore: one folder per session under a root folder; filesDir holds
// the common files, such as the cached settings.
package app.crashreport.persistence;

import java.io.File;

public final class SessionFileStore {
    public final File sessionsDir;
    public File filesDir;

    public SessionFileStore(File sessionsDir) {
        this.sessionsDir = sessionsDir;
    }

    public File getSessionFile(String sessionId, String fileName) {
        File dir = new File(sessionsDir, sessionId);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}

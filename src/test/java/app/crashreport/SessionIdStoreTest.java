/*
 * Points the session store at an ordinary file instead of a folder, so writing the marker fails.
 * The test checks that this failure is only logged under the crash-report tag. It also checks that
 * the new session id is still recorded.
 */
package app.crashreport;

import static org.junit.Assert.*;

import app.crashreport.persistence.SessionFileStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SessionIdStoreTest extends TestHost {
    @Test
    public void aFailedMarkIsOnlyLoggedAndTheIdStillChanges() throws Exception {
        File notADirectory = File.createTempFile("sessions", ".txt");
        notADirectory.deleteOnExit();
        SessionIdUpdater updater = new SessionIdUpdater(null, new SessionFileStore(notADirectory));
        updater.sessionStore.appQualitySessionId = "q";
        updater.setSessionId("s");
        assertEquals("s", updater.sessionStore.sessionId);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0);
        assertEquals("Failed to persist App Quality Sessions session id.", item.msg);
    }
}

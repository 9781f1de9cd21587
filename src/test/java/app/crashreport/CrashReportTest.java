/*
 * Covers three small pieces of the crash-report code with plain JUnit. The first is the session id
 * updater, which writes a marker file into the new session's folder. The second is the
 * ABI-to-architecture map together with the InstallIds value class. The third is the runnable that
 * hands a task to a consumer. Files go into a temporary folder that JUnit removes after each test.
 */
package app.crashreport;

import static org.junit.Assert.*;

import app.crashreport.persistence.SessionFileStore;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tasks.Task;

public class CrashReportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sessionChangeMarksTheNewSessionWithItsQualityId() {
        File root = folder.getRoot();
        SessionIdUpdater updater = new SessionIdUpdater(null, new SessionFileStore(root));
        // With no quality id set, changing the session records the id but creates no folder.
        updater.setSessionId("s1");
        assertEquals("s1", updater.sessionStore.sessionId);
        assertFalse(new File(root, "s1").exists());
        // Once a quality id exists, switching to s2 creates folder s2 holding one file named
        // "aqs." plus that id.
        updater.sessionStore.appQualitySessionId = "q1";
        updater.setSessionId("s2");
        assertEquals("[aqs.q1]", Arrays.toString(new File(root, "s2").list()));
        // Repeating s2 and then clearing to null add no folders, so the root still holds only s2.
        updater.setSessionId("s2");
        updater.setSessionId(null);
        assertNull(updater.sessionStore.sessionId);
        assertEquals("[s2]", Arrays.toString(root.list()));
    }

    @Test
    public void abiMapAndValueRules() {
        assertSame(CpuArchitecture.ARMV7, CpuArchitecture.abiToArchitecture.get("armeabi-v7a"));
        assertSame(CpuArchitecture.ARMV6, CpuArchitecture.abiToArchitecture.get("armeabi"));
        assertSame(CpuArchitecture.ARM64, CpuArchitecture.abiToArchitecture.get("arm64-v8a"));
        assertSame(CpuArchitecture.X86_32, CpuArchitecture.abiToArchitecture.get("x86"));
        // Only the four ABIs above have entries; x86_64 maps to nothing.
        assertNull(CpuArchitecture.abiToArchitecture.get("x86_64"));

        InstallIds ids = new InstallIds("c", null, "t");
        assertEquals(ids, new InstallIds("c", null, "t"));
        assertEquals(ids.hashCode(), new InstallIds("c", null, "t").hashCode());
        // equals and hashCode use all three fields, and a null field compares equal to null.
        assertFalse(ids.equals(new InstallIds("c", "f", "t")));
        assertFalse(ids.equals(new InstallIds("c", null, null)));
        assertEquals("InstallIds{crashlyticsInstallId=c, firebaseInstallationId=null, firebaseAuthenticationToken=t}", ids.toString());

        Task task = new Task();
        Task[] seen = new Task[1];
        // Running the task runnable passes its task to the consumer.
        new TaskRunnable(t -> seen[0] = t, task, 1).run();
        assertSame(task, seen[0]);
    }
}

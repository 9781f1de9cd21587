/*
 * Covers small Crashlytics helpers under Robolectric: ProcessDetails, which reads this app's
 * processes from ActivityManager; its logger, which writes through android.util.Log; the
 * DeferredCrashlytics proxy, which answers with defaults until a component is delivered; and
 * BackCallbackRegistrar. ShadowLog collects the log lines and the ActivityManager shadow supplies
 * the process list, so each test sets loggability or processes before calling the code.
 */
package crashlytics.deferred;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.britero.tasks.DeferredResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import report.ProcessInfo;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsDeferredTest extends TestHost {
    /**
     * Builds one process entry. Its uid decides whether the entry counts as this app's, and its
     * importance is copied into ProcessInfo.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int pid, int uid, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, new String[0]);
        info.uid = uid;
        info.importance = importance;
        return info;
    }

    /**
     * Reads only the FirebaseCrashlytics tag, in logging order, so an assertion can compare a
     * whole sequence.
     */
    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseCrashlytics")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void listsThisAppsProcessesAndFindsTheCurrentOne() {
        Context context = TestHost.context();
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        int uid = context.getApplicationInfo().uid;
        String main = context.getApplicationInfo().processName;
        shadowOf(manager).setProcesses(Arrays.asList(process(main + ":bg", 4242, uid, 300),
                process(main, Process.myPid(), uid, 100), process("other.app", 77, uid + 1, 100)));
        // The other.app entry has a different uid and is left out. The two remaining entries keep
        // their list order, and only the one named like the application's process is marked
        // default.
        List<ProcessInfo> processes = ProcessDetails.getProcessesForApp(context);
        assertEquals(2, processes.size());
        assertFalse(processes.get(0).defaultProcess);
        assertEquals(4242, processes.get(0).pid);
        assertTrue(processes.get(1).defaultProcess);
        ProcessInfo current = ProcessDetails.INSTANCE.getCurrentProcess(context);
        assertEquals(main, current.processName);
        assertEquals(100, current.importance);

        shadowOf(manager).setProcesses(Collections.emptyList());
        // With no entry for this pid, getCurrentProcess still builds one from Process.myPid(),
        // with importance 0 and not default.
        current = ProcessDetails.INSTANCE.getCurrentProcess(context);
        assertEquals(Process.myPid(), current.pid);
        assertEquals(0, current.importance);
        assertFalse(current.defaultProcess);

        // A null process name makes the listing throw NullPointerException instead of skipping the
        // entry.
        shadowOf(manager).setProcesses(Collections.singletonList(process(null, 5, uid, 100)));
        try {
            ProcessDetails.getProcessesForApp(context);
            fail("a nameless process must be refused");
        } catch (NullPointerException e) {
            assertEquals("Null processName", e.getMessage());
        }
    }

    @Test
    public void loggerWritesInfoAndAboveAndLowerLevelsOnlyWhenEnabled() {
        ProcessDetails logger = ProcessDetails.LOGGER;
        assertTrue(logger.isLoggable(Log.INFO));
        // By default the tag is loggable from INFO up. So the debug and verbose calls before
        // setLoggable leave nothing, while the warning is written.
        assertFalse(logger.isLoggable(Log.DEBUG));
        logger.logDebug("hidden");
        logger.logVerbose("hidden");
        logger.logWarning("warned", null);
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.VERBOSE);
        logger.logDebug("debug");
        logger.logVerbose("verbose");
        assertEquals(Arrays.asList("warned", "debug", "verbose"), messages());
    }

    @Test
    public void proxyAnswersDefaultsUntilTheComponentArrivesAndQueuesSessions() {
        DeferredResult pending = new DeferredResult(DeferredResult.EMPTY, DeferredResult.UNSET);
        DeferredCrashlytics proxy = new DeferredCrashlytics(pending);
        assertSame(DeferredCrashlytics.NO_OP, proxy.sessionFor("s"));
        assertFalse(proxy.isEnabled());
        assertFalse(proxy.hasSession("s"));
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.VERBOSE);
        // The open call is queued rather than dropped. It is logged below INFO, which is why
        // loggability is raised first.
        proxy.openNativeSession("s", 1L, null);
        assertEquals(Collections.singletonList("Deferring native open session: s"), messages());

        DeferredResult componentQueue = new DeferredResult(DeferredResult.EMPTY, DeferredResult.UNSET);
        DeferredCrashlytics component = new DeferredCrashlytics(componentQueue);
        Object before = componentQueue.downstream;
        // Setting the result and passing it to the queued downstream delivers the component. The
        // proxy's delegateRef now holds it, the component's own queue gets a new downstream, and
        // one more message is logged.
        pending.result = () -> component;
        pending.downstream.subscribe(pending.result);
        assertSame(component, proxy.delegateRef.get());
        assertNotSame(before, componentQueue.downstream);
        assertEquals(2, messages().size());
    }

    @Test
    public void backCallbackIsRegisteredAtOverlayPriority() {
        int[] priority = new int[1];
        OnBackInvokedCallback callback = () -> { };
        BackCallbackRegistrar.register(new OnBackInvokedDispatcher() {
            @Override
            public void registerOnBackInvokedCallback(int p, OnBackInvokedCallback c) {
                assertSame(callback, c);
                priority[0] = p;
            }

            @Override
            public void unregisterOnBackInvokedCallback(OnBackInvokedCallback c) {
            }
        }, callback);
        // PRIORITY_OVERLAY makes the callback receive back events before callbacks registered at
        // default priority.
        assertEquals(OnBackInvokedDispatcher.PRIORITY_OVERLAY, priority[0]);
    }
}

/*
 * Describes the app's running processes as ProcessInfo records and finds the one for the current
 * pid, and also gates log calls for the "FirebaseCrashlytics" tag. getProcessesForApp reads
 * ActivityManager's running processes, keeps those under this app's uid and turns each into a
 * ProcessInfo. getCurrentProcess searches that list by pid. If nothing matches, it builds a record
 * from the pid and the process name the platform reports. INSTANCE and LOGGER are two separate
 * instances of this class.
 */
package crashlytics.deferred;

import report.ProcessInfo;
import report.ProcessInfoBuilder;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProcessDetails {
    public static final ProcessDetails INSTANCE = new ProcessDetails();
    public static final ProcessDetails LOGGER = new ProcessDetails();

    /**
     * Linear search by pid over getProcessesForApp. The first match wins, and null means the
     * activity manager did not list this process.
     */
    public ProcessInfo getCurrentProcess(Context context) {
        Object match;
        Intrinsics.checkNotNullParameter(context, "context");
        int myPid = android.os.Process.myPid();
        ArrayList processesForApp = ProcessDetails.getProcessesForApp(context);
        Iterator it = processesForApp.iterator();
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            if (((ProcessInfo) match).pid == myPid) {
                break;
            }
        }
        ProcessInfo processInfo = (ProcessInfo) match;
        if (processInfo != null) {
            return processInfo;
        }
        // Not listed by the activity manager: describe this process from its own pid and name
        String processName;
        // Above API 33 the name comes from Process.myProcessName. On API 28 to 33 it comes from
        // Application.getProcessName, with null turned into "". Below 28 the name is left empty.
        if (Build.VERSION.SDK_INT > 33) {
            processName = android.os.Process.myProcessName();
            Intrinsics.checkNotNull(processName);
        } else if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
            if (processName == null) {
                processName = "";
            }
        } else {
            processName = "";
        }
        Intrinsics.checkNotNullParameter(processName, "processName");
        ProcessInfoBuilder processInfoBuilder = new ProcessInfoBuilder();
        processInfoBuilder.processName = processName;
        processInfoBuilder.pid = myPid;
        byte flags = (byte) (processInfoBuilder.flags | 1);
        processInfoBuilder.importance = 0;
        processInfoBuilder.defaultProcess = false;
        // All three set-bits (1, 2 and 4) end up on, so the builder treats pid, importance 0 and
        // defaultProcess false as given values.
        processInfoBuilder.flags = (byte) (flags | 2 | 4);
        return processInfoBuilder.build();
    }

    /**
     * Takes the running processes, drops null entries, keeps those whose uid matches the app's,
     * and maps each to a ProcessInfo in list order. A missing ActivityManager or a null process
     * list yields an empty list.
     */
    public static ArrayList getProcessesForApp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int uid = context.getApplicationInfo().uid;
        String appProcessName = context.getApplicationInfo().processName;
        Object systemService = context.getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        Iterable runningAppProcesses;
        if (activityManager == null || (runningAppProcesses = activityManager.getRunningAppProcesses()) == null) {
            runningAppProcesses = CollectionsKt.emptyList();
        }
        ArrayList nonNullProcesses = new ArrayList();
        for (Object process : runningAppProcesses) {
            if (process != null) {
                nonNullProcesses.add(process);
            }
        }
        ArrayList appProcesses = new ArrayList();
        for (Object process : nonNullProcesses) {
            // Only processes under this application's uid are kept, so other apps' processes never
            // appear.
            if (((ActivityManager.RunningAppProcessInfo) process).uid == uid) {
                appProcesses.add(process);
            }
        }
        // For a collection, collectionSizeOrDefault returns its size, so the list is presized to
        // the number of matching processes.
        ArrayList processInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault(appProcesses, 10));
        Iterator it = appProcesses.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) it.next();
            ProcessInfoBuilder processInfoBuilder = new ProcessInfoBuilder();
            String infoProcessName = runningAppProcessInfo.processName;
            if (infoProcessName != null) {
                processInfoBuilder.processName = infoProcessName;
                processInfoBuilder.pid = runningAppProcessInfo.pid;
                // Each bit marks one of pid, importance and defaultProcess as set
                byte flags = (byte) (processInfoBuilder.flags | 1);
                processInfoBuilder.importance = runningAppProcessInfo.importance;
                processInfoBuilder.flags = (byte) (flags | 2);
                // Marked default only when its name equals the application's own processName. A
                // process whose name adds a suffix to that name is not the default one.
                processInfoBuilder.defaultProcess = Intrinsics.areEqual(infoProcessName, appProcessName);
                processInfoBuilder.flags = (byte) (processInfoBuilder.flags | 4);
                processInfos.add(processInfoBuilder.build());
            } else {
                // A single process with no name aborts the whole call, and no list is returned.
                throw new NullPointerException("Null processName");
            }
        }
        return processInfos;
    }

    public final boolean isLoggable(int level) {
        // INFO and above are always logged. Lower levels depend on Log.isLoggable for
        // the tag.
        return Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level);
    }

    public final void logDebug(String message) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }

    public final void logVerbose(String message) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
    }

    /**
     * WARN is above INFO, so isLoggable passes and the warning, with its exception, is always
     * logged.
     */
    public final void logWarning(String message, Exception exc) {
        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", message, exc);
        }
    }
}

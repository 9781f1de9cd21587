// Stands in for Crashlytics' AutoValue ProcessDetails: a process's name, pid, importance and
// whether it is the app's default process.
package report;

public class ProcessInfo extends ProcessInfoBase {
    public final String processName;
    public final int importance;
    public final boolean defaultProcess;

    public ProcessInfo(String processName, int pid, int importance, boolean defaultProcess) {
        super(pid);
        this.processName = processName;
        this.importance = importance;
        this.defaultProcess = defaultProcess;
    }
}

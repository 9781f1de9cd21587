// Stands in for Crashlytics' AutoValue ProcessDetails builder: flags bits 1, 2 and 4 mark pid,
// importance and defaultProcess as set; build needs them all and the name.
package report;

public class ProcessInfoBuilder {
    public String processName;
    public int pid;
    public int importance;
    public boolean defaultProcess;
    public byte flags;

    public ProcessInfo build() {
        if (flags != 7 || processName == null) {
            throw new IllegalStateException("Missing required properties");
        }
        return new ProcessInfo(processName, pid, importance, defaultProcess);
    }
}

// Stands in for Crashlytics' ProcessDetails value (the part ProcessDetails reads: the pid).
package report;

public class ProcessInfoBase {
    public final int pid;

    public ProcessInfoBase(int pid) {
        this.pid = pid;
    }
}

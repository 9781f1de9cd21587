// Stands in for the task wrapper of Firebase's CustomThreadFactory (kind 3): sets the factory's
// priority and thread policy on the new thread, then runs the task.
package executor.scheduling;

import android.os.Process;
import android.os.StrictMode;

public final class ThreadSetupRunnable implements Runnable {
    public final Object owner;
    public final Object task;

    public ThreadSetupRunnable(Object owner, int kind, Object task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        NamedThreadFactory factory = (NamedThreadFactory) owner;
        Process.setThreadPriority(factory.priority);
        if (factory.threadPolicy != null) {
            StrictMode.setThreadPolicy(factory.threadPolicy);
        }
        ((Runnable) task).run();
    }
}

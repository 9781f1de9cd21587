// Stands in for Firebase's CustomThreadFactory wrapper under its R8 name (kind 3): sets the
// factory's priority and thread policy on the new thread, then runs the task.
package B;

import android.os.Process;
import android.os.StrictMode;

import executor.scheduling.NamedThreadFactory;

public final class m_2 implements Runnable {
    public final Object owner;
    public final Object task;

    public m_2(Object owner, int kind, Object task) {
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

// Stands in for datatransport's SafeLoggingExecutor under its R8 name: runs each task on the
// executor and logs what it throws instead of ending the thread.
package O0;

import android.util.Log;

import java.util.concurrent.Executor;

public final class p_2 implements Executor {
    public final Executor executor;

    public p_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        this.executor.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                Log.e("Executor", "Background execution failure.", e);
            }
        });
    }
}

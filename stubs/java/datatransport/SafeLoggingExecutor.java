// Stands in for datatransport's SafeLoggingExecutor: runs each task on the executor and logs what
// it throws instead of ending the thread.
package datatransport;

import android.util.Log;

import java.util.concurrent.Executor;

public final class SafeLoggingExecutor implements Executor {
    public final Executor executor;

    public SafeLoggingExecutor(Executor executor) {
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

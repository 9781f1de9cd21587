// Stands in for the executor of Volley's ExecutorDelivery: runs each task on the main thread.
package calls;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class DeliveryExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable task) {
        this.handler.post(task);
    }
}

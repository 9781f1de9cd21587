// Stands in for androidx.core's RequestExecutor.ReplyRunnable (not public): hands the result to the
// consumer.
package provider;

import androidx.core.util.Consumer;

public class ReplyRunnable implements Runnable {
    public final Consumer consumer;
    public final Object result;

    public ReplyRunnable(Consumer consumer, Object result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void run() {
        consumer.accept(result);
    }
}

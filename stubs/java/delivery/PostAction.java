// Stands in for the Runnable Volley's ExecutorDelivery runs after delivering a response.
package delivery;

public final class PostAction implements Runnable {
    public Runnable action;

    @Override
    public void run() {
        if (this.action != null) {
            this.action.run();
        }
    }
}

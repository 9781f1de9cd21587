// Stands in for Retrofit's CompletableFuture adapter future: completed by the call it was made for.
package calls;

import java.util.concurrent.CompletableFuture;

public final class CallSubscription extends CompletableFuture<Object> {
    public CallSubscription(PendingCall call) {
    }
}

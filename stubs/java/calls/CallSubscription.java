// Stands in for Retrofit's CompletableFuture adapter future (Retrofit keeps it to itself): completed
// by the call it was made for.
package calls;

import java.util.concurrent.CompletableFuture;

import retrofit2.Call;

public final class CallSubscription extends CompletableFuture<Object> {
    public CallSubscription(Call call) {
    }
}

// Stands in for Play-services' Task under its R8 name: a result that is set once (k sets none).
package e1;

import java.util.concurrent.CompletableFuture;

public class o_2 {
    public final CompletableFuture<Object> future;

    public o_2(CompletableFuture<Object> future) {
        this.future = future;
    }

    public boolean k() {
        return future.complete(null);
    }
}

// Stands in for Play-services' TaskCompletionSource under its R8 name: a is its task.
package e1;

import java.util.concurrent.CompletableFuture;

public class g_2 {
    public final o_2 a = new o_2(new CompletableFuture<Object>());
}

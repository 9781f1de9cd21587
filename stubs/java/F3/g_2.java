// Stands in for retrofit's CompletableFuture call adapter future under its R8 name.
package F3;

import java.util.concurrent.CompletableFuture;

public class g_2 extends CompletableFuture<Object> {
}

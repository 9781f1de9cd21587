// Stands in for Play-services' Tasks helpers under their R8 name: z is forResult, X whenAll.
package w3;

import e1.o_2;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

public final class l_2 {
    public static o_2 z(Object result) {
        return new o_2(CompletableFuture.completedFuture(result));
    }

    public static o_2 X(Collection<o_2> tasks) {
        CompletableFuture<?>[] futures = new CompletableFuture<?>[tasks.size()];
        int index = 0;
        for (o_2 task : tasks) {
            futures[index++] = task.future;
        }
        return new o_2(CompletableFuture.allOf(futures).thenApply(done -> null));
    }
}

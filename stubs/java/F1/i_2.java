// Stands in for androidx.concurrent's ResolvableFuture under its R8 name: a future set from outside.
package F1;

public class i_2 extends p.h_2 {
}

// Stands in for kotlinx.coroutines' SafeCollector under its R8 name: made from a collector and its
// context; o is releaseIntercepted.
package Z2;

import kotlin.coroutines.CoroutineContext;

public class g_2 implements Y2.d_2 {
    public g_2(Y2.d_2 collector, CoroutineContext context) {
    }

    public void o() {
    }
}

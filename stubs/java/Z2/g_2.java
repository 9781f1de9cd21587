// Stands in for kotlinx.coroutines' SafeCollector under its R8 name: a collector checked against
// its context; o releases what it holds.
package Z2;

import kotlin.coroutines.CoroutineContext;

public class g_2 implements Y2.d_2 {
    public Y2.d_2 a;
    public CoroutineContext b;

    public g_2(Y2.d_2 collector, CoroutineContext context) {
        this.a = collector;
        this.b = context;
    }

    public void o() {
        a = null;
        b = null;
    }
}

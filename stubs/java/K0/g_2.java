// Stands in for androidx.concurrent's CallbackToFutureAdapter.Completer under its R8 name: c is the
// future it completes; B fails it.
package K0;

import p.c_2;
import p.h_2;

public final class g_2 {
    public final Object c;

    public g_2(int kind, Object future) {
        this.c = future;
    }

    public void B(Throwable t) {
        h_2 future = (h_2) this.c;
        if (h_2.g.n(future, null, new c_2(t))) {
            h_2.c(future);
        }
    }
}

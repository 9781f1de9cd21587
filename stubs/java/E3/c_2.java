// Stands in for datatransport's CreationContextFactory under its R8 name: the context and the two
// clocks a backend is made with.
package E3;

import android.content.Context;

public class c_2 {
    public c_2(Context context, x1.e_2 wallClock, c2.d_2 monotonicClock, int kind) {
    }
}

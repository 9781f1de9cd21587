// Stands in for datatransport's CreationContextFactory: the context and the two clocks a backend is
// made with.
package datatransport;

import android.content.Context;

public class CreationContextFactory {
    public CreationContextFactory(Context context, WallTimeClock wallClock, UptimeClock monotonicClock, int kind) {
    }
}

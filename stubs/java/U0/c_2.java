// Stands in for datatransport's SchedulerConfig.ConfigValue under its R8 name: the back-off delta,
// the longest delay allowed and the flags a job needs.
package U0;

import java.util.Set;

public final class c_2 {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public c_2(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}

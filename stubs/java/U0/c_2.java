// Stands in for datatransport's SchedulerConfig.ConfigValue under its R8 name: the back-off delta,
// the longest delay allowed and the flags a job needs.
package U0;

import java.util.Set;

public final class c_2 {
    public c_2(long delta, long maxAllowedDelay, Set flags) {
    }
}

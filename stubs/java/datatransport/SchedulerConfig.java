// Stands in for datatransport's SchedulerConfig: the clock and a ConfigValue per priority.
package datatransport;

import java.util.Map;

public final class SchedulerConfig {
    public SchedulerConfig(WallTimeClock clock, Map values) {
    }
}

// Stands in for datatransport's SchedulerConfig.ConfigValue: the back-off delta, the longest delay
// allowed and the flags a job needs.
package datatransport;

import java.util.Set;

public final class ConfigValue {
    public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
    }
}

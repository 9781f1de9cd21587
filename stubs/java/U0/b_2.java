// Stands in for datatransport's SchedulerConfig under its R8 name: the clock and a ConfigValue per
// priority.
package U0;

import java.util.Map;

import x1.e_2;

public final class b_2 {
    public b_2(e_2 clock, Map values) {
    }
}

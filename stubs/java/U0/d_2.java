// Stands in for datatransport's SchedulerConfig.Flag under its R8 name.
package U0;

public enum d_2 {
    DEVICE_IDLE
}

// Stands in for datatransport's SchedulerConfig.Flag.
package datatransport;

public enum Flag {
    DEVICE_IDLE
}

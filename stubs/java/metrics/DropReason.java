// Stands in for datatransport's LogEventDropped.Reason, as the uploader records dropped events.
package metrics;

public enum DropReason {
    INVALID_PAYLOD
}

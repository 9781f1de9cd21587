// Stands in for datatransport's LogEventDropped.Reason, as the uploader records dropped events.
package metrics;

public enum DropReason {
    MAX_RETRIES_REACHED,
    INVALID_PAYLOD
}

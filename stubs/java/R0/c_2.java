// Stands in for datatransport's LogEventDropped.Reason under its R8 name.
package R0;

public enum c_2 {
    MAX_RETRIES_REACHED
}

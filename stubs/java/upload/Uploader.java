// Stands in for datatransport's Uploader: its event store and the counter of dropped events.
package upload;

public final class Uploader {
    public Object persistence;
    public Object dropCounter;
}

// Stands in for datatransport's Uploader: its event store and the counter of dropped events.
package upload;

public final class Uploader {
    public final Object persistence;
    public final Object dropCounter;

    public Uploader(Object persistence, Object dropCounter) {
        this.persistence = persistence;
        this.dropCounter = dropCounter;
    }
}

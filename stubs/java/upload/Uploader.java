// Stands in for datatransport's Uploader: its event store (persistence), the counter of dropped
// events and its clock.
package upload;

import datatransport.BackendRegistry;

public final class Uploader {
    public Object persistence;
    public Object dropCounter;
    public Object clock;

    public Uploader(Object persistence, Object clock) {
        this.persistence = persistence;
        this.clock = clock;
    }

    public Uploader(BackendRegistry backends) {
    }
}

// Stands in for datatransport's WorkScheduler: made over an event store.
package datatransport;

public class WorkScheduler {
    public WorkScheduler(EventStore store) {
    }
}

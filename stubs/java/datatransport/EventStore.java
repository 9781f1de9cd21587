// Stands in for datatransport's EventStore interface.
package datatransport;

public interface EventStore {
}

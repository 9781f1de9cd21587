// Stands in for datatransport's BackendRegistry.
package datatransport;

public interface BackendRegistry {
}

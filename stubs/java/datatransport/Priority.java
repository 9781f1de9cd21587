// Stands in for datatransport's Priority: events are loaded, and jobs scheduled, by priority.
package datatransport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}

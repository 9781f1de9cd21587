// Stands in for datatransport's Priority, the categories events are loaded by.
package categories;

public enum EventCategory {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}

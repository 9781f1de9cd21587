// Stands in for a row of datatransport's event_metadata table.
package storage;

public final class EventMetadata {
    public final String name;
    public final String value;

    public EventMetadata(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

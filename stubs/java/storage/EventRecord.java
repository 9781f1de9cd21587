// Stands in for datatransport's PersistedEvent: a stored event's row id, context and content.
package storage;

import events.EventBuilder;
import events.EventFilter;

public final class EventRecord {
    public final long id;
    public final EventFilter filter;
    public final EventBuilder snapshot;

    public EventRecord(long id, EventFilter filter, EventBuilder snapshot) {
        this.id = id;
        this.filter = filter;
        this.snapshot = snapshot;
    }
}

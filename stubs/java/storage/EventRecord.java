// Stands in for datatransport's PersistedEvent: a stored event's row id, context and content.
package storage;

import datatransport.TransportContext;

import events.EventBuilder;

public final class EventRecord {
    public final long id;
    public final TransportContext transportContext;
    public final EventBuilder snapshot;

    public EventRecord(long id, TransportContext transportContext, EventBuilder snapshot) {
        this.id = id;
        this.transportContext = transportContext;
        this.snapshot = snapshot;
    }
}

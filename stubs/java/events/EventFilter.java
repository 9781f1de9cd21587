// Stands in for datatransport's TransportContext: the backend and category events are loaded for.
package events;

import categories.EventCategory;

public final class EventFilter {
    public final String backendName;
    public final EventCategory category;

    public EventFilter(String backendName, EventCategory category) {
        this.backendName = backendName;
        this.category = category;
    }

    public EventFilter withCategory(EventCategory category) {
        return new EventFilter(this.backendName, category);
    }
}

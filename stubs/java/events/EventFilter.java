// Stands in for datatransport's TransportContext: the backend and category events are loaded for.
package events;

import datatransport.Priority;

public final class EventFilter {
    public final String backendName;
    public final Priority category;

    public EventFilter(String backendName, Priority category) {
        this.backendName = backendName;
        this.category = category;
    }

    public EventFilter withCategory(Priority category) {
        return new EventFilter(this.backendName, category);
    }
}

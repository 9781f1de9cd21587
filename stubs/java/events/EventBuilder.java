// Stands in for datatransport's EventInternal and its Builder (one class): an event's metadata;
// build() and toBuilder() each give a copy.
package events;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventBuilder {
    public final Map<String, String> metadata = new LinkedHashMap<>();

    public EventBuilder addMetadata(String name, String value) {
        this.metadata.put(name, value);
        return this;
    }

    public EventBuilder build() {
        EventBuilder copy = new EventBuilder();
        copy.metadata.putAll(this.metadata);
        return copy;
    }

    public EventBuilder toBuilder() {
        return build();
    }
}

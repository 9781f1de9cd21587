// Stands in for okhttp's Request as Retrofit's await callback reads it: its tags by type.
package app.tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OutgoingRequest {
    public final Map<Class<?>, Object> tags = new LinkedHashMap<>();
}

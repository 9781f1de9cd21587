// Stands in for datatransport's TransportContext: the backend and priority that events are loaded
// for, and what the uploader's retry step records a next call time for.
package datatransport;

public final class TransportContext {
    public final String backendName;
    public final Priority priority;

    public TransportContext() {
        this(null, null);
    }

    public TransportContext(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public TransportContext withPriority(Priority priority) {
        return new TransportContext(this.backendName, priority);
    }
}

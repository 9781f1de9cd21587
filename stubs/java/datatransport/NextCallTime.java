// Stands in for datatransport's next-call-time update: a time and the transport context it applies
// to.
package datatransport;

public final class NextCallTime {
    public final long time;
    public final TransportContext transportContext;

    public NextCallTime(long time, TransportContext transportContext) {
        this.time = time;
        this.transportContext = transportContext;
    }
}

// Stands in for datatransport's Uploader under its R8 name: c is its event store, g its clock.
package N0;

public final class s_2 {
    public final Object c;
    public final Object g;

    public s_2(Object eventStore, Object clock) {
        this.c = eventStore;
        this.g = clock;
    }
}

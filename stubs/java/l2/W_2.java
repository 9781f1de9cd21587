// Stands in for datatransport's work scheduler under its R8 name: made over an event store.
package l2;

public class W_2 {
    public W_2(c0_2 store) {
    }
}

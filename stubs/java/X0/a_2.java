// Stands in for datatransport's wall-clock Clock under its R8 name.
package X0;

public class a_2 {
    public long d() {
        return System.currentTimeMillis();
    }
}

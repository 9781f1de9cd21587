// Stands in for datatransport's uploader under its R8 name: made over a backend registry.
package l2;

public class l_2 {
    public l_2(d2.b_2 backends) {
    }
}

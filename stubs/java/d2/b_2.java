// Stands in for datatransport's backend registry under its R8 name.
package d2;

public interface b_2 {
}

// Stands in for datatransport's event store under its R8 name.
package l2;

public interface c0_2 {
}

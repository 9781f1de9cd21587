// Stands in for datatransport's EventStore interface under its R8 name.
package V0;

public interface d_2 {
}

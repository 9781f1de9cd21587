// Stands in for datatransport's TransportContext under its R8 name.
package O0;

public class j_2 {
}

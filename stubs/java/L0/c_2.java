// Stands in for datatransport's Priority under its R8 name.
package L0;

public enum c_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}

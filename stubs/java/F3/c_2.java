// Stands in for retrofit's Call under its R8 name.
package F3;

public interface c_2 {
}

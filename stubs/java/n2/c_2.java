// Stands in for a dagger Provider under its R8 name.
package n2;

public interface c_2 {
    Object get();
}

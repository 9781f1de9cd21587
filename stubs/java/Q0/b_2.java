// Stands in for a dagger Provider under its R8 name.
package Q0;

public interface b_2 {
    Object get();
}

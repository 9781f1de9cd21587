// Stands in for javax.inject's Provider under its R8 name.
package n2;

public interface b_2 {
    Object get();
}

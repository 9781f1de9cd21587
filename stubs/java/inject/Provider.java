// Stands in for javax.inject's Provider, and dagger's, which extends it: get() gives the provided
// value.
package inject;

public interface Provider {
    Object get();
}

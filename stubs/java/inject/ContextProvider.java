// Stands in for a dependency-injection Provider of the Context.
package inject;

public interface ContextProvider {
    Object get();
}

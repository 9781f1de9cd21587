// Stands in for a dependency-injection Provider: get() gives the provided value.
package mapping;

public interface ResultMapper {
    Object get();
}

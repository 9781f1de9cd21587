// Stands in for kotlin's Function2 as the coroutine-context fold takes it.
package functions;

public interface Operation {
    Object apply(Object acc, Object element);
}

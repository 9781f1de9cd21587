// Stands in for concurrent-futures' ResolvableFuture: a future set from outside.
package concurrent;

public class ResolvableFuture extends AbstractResolvableFuture {
}

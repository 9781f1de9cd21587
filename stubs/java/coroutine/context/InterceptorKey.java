// Stands in for kotlin.coroutines.ContinuationInterceptor.Key.
package coroutine.context;

public final class InterceptorKey implements Key {
    public static final InterceptorKey INSTANCE = new InterceptorKey();
}

// Stands in for kotlin.coroutines.ContinuationInterceptor, the element kept right-most in a context.
package coroutine.context;

public interface InterceptorElement extends Element {
}

// Stands in for kotlin.coroutines.CoroutineContext.Element: a context of one keyed element.
package coroutine.context;

public interface Element extends CoroutineContext {
    Key getKey();
}

/*
 * Keyed set of elements that can be folded over, looked up, reduced by key and joined with another
 * context.
 */
package coroutine.context;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    Object fold(Object initial, Function2 operation);

    CoroutineContext minusKey(Key key);

    Element get(Key key);

    CoroutineContext plus(CoroutineContext context);
}

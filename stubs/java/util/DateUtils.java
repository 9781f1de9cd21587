// Stands in for kotlin's CoroutineContext.Element default methods, under the names the callers use:
// findElement is minusKey and removeElement is get (ContextElement).
package util;

import coroutine.context.CoroutineContext;
import coroutine.context.Element;
import coroutine.context.EmptyContext;
import coroutine.context.Key;

public final class DateUtils {
    public static CoroutineContext findElement(Element element, Key key) {
        return element.getKey().equals(key) ? EmptyContext.INSTANCE : element;
    }

    public static Element removeElement(Element element, Key key) {
        return element.getKey().equals(key) ? element : null;
    }
}

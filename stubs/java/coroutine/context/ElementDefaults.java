// Stands in for the default methods of kotlin's CoroutineContext.Element: minusKey and get by key.
package coroutine.context;

public final class ElementDefaults {
    public static CoroutineContext minusKey(Element element, Key key) {
        return element.getKey().equals(key) ? EmptyContext.INSTANCE : element;
    }

    public static Element get(Element element, Key key) {
        return element.getKey().equals(key) ? element : null;
    }
}

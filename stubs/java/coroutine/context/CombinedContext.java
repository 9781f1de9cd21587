// Stands in for kotlin.coroutines.CombinedContext: a left context plus one element on its right.
package coroutine.context;

import kotlin.jvm.functions.Function2;

/**
 * Unlike kotlin's CombinedContext, equals and hashCode are not overridden, so two contexts holding
 * the same elements compare by identity here.
 */
public final class CombinedContext implements CoroutineContext {
    public final CoroutineContext left;
    public final Element element;

    public CombinedContext(CoroutineContext left, Element element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public Element get(Key key) {
        Element found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        if (newLeft == left) {
            return this;
        }
        return newLeft == EmptyContext.INSTANCE ? element : new CombinedContext(newLeft, element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return context == EmptyContext.INSTANCE ? this : (CoroutineContext) context.fold(this, ContextFold.CONTEXT_FOLD);
    }

    @Override
    public String toString() {
        return "[" + fold("", ContextFold.CONCAT_FOLD) + "]";
    }
}

/*
 * Base for a context made of one element, which is itself the whole context. fold runs the
 * operation once with this element, and get and minusKey delegate to ElementDefaults. plus folds
 * the other context's elements into this one via CONTEXT_FOLD, so added elements replace any
 * element with a matching key.
 */
package coroutine.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContextElement implements Element {
    public final Key key;

    public ContextElement(Key key) {
        this.key = key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return ElementDefaults.minusKey(this, key);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public Element get(Key key) {
        return ElementDefaults.get(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding the empty context changes nothing, so this element is returned without folding.
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        return (CoroutineContext) context.fold(this, ContextFold.CONTEXT_FOLD);
    }
}

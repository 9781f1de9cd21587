/*
 * Function objects passed to a context's fold. CONCAT_FOLD joins elements into text. CONTEXT_FOLD
 * merges one element into an accumulated context; ContextElement.plus starts it from the left
 * context and feeds in each element of the right one.
 */
package coroutine.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContextFold extends Lambda implements Function2 {
    public static final ContextFold CONCAT_FOLD = new ContextFold(2, 0);
    public static final ContextFold CONTEXT_FOLD = new ContextFold(2, 1);
    public final int kind;

    public ContextFold(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    // Kind 0 joins elements into a string; any other kind adds an element to a context.
    @Override
    public final Object invoke(Object accumulated, Object next) {
        switch (this.kind) {
            case 0: {
                String acc = (String) accumulated;
                Element element = (Element) next;
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // Example: "" with A gives "A", then "A" with B gives "A, B", so the separator
                // appears only between elements.
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            default: {
                CoroutineContext acc = (CoroutineContext) accumulated;
                Element element = (Element) next;
                CoroutineContext result = element;
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(result, "element");
                // Removing the same key first lets the incoming element replace an older one; if
                // nothing else is left, the element alone is the result.
                CoroutineContext remaining = acc.minusKey(element.getKey());
                if (remaining != EmptyContext.INSTANCE) {
                    // An interceptor, if present, is taken out and re-added last so it stays at
                    // the outer end of the chain. Example: acc holding X and interceptor I, plus
                    // E, gives ((X, E), I); acc holding only I, plus E, gives (E, I).
                    InterceptorElement interceptorElement = (InterceptorElement) remaining.get(InterceptorKey.INSTANCE);
                    if (interceptorElement == null) {
                        result = new CombinedContext(remaining, element);
                    } else {
                        CoroutineContext left = remaining.minusKey(InterceptorKey.INSTANCE);
                        if (left == EmptyContext.INSTANCE) {
                            result = new CombinedContext(result, interceptorElement);
                        } else {
                            result = new CombinedContext(new CombinedContext(left, element), interceptorElement);
                        }
                    }
                }
                return result;
            }
        }
    }
}

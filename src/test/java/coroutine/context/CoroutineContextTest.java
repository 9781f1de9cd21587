/*
 * Exercises the context operations: elements keyed by Key objects, combining with plus, lookup
 * with get, removal with minusKey, and fold, with the empty context as identity. Named elements
 * print their label, so the order inside a combined context can be read from toString.
 */
package coroutine.context;

import static org.junit.Assert.*;

import org.junit.Test;

public class CoroutineContextTest {
    static class Named extends ContextElement {
        final String name;

        Named(Key key, String name) {
            super(key);
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Uses the shared InterceptorKey.INSTANCE, the key whose element the combined context keeps at
     * its right end.
     */
    static final class Interceptor extends Named implements InterceptorElement {
        Interceptor() {
            super(InterceptorKey.INSTANCE, "I");
        }
    }

    /**
     * Two distinct anonymous Key objects: a1 and a2 share key a, and b1 has key b.
     */
    private final Key a = new Key() { };
    private final Key b = new Key() { };
    private final Named a1 = new Named(a, "a1");
    private final Named a2 = new Named(a, "a2");
    private final Named b1 = new Named(b, "b1");
    private final Interceptor interceptor = new Interceptor();

    @Test
    public void plusReplacesSameKeyAndKeepsTheInterceptorRightMost() {
        CoroutineContext context = a1.plus(interceptor).plus(b1);
        assertEquals("[a1, b1, I]", context.toString());
        // Adding a2 removes a1 and places a2 after b1 but still before the interceptor, so [a1,
        // b1, I] becomes [b1, a2, I].
        assertEquals("[b1, a2, I]", context.plus(a2).toString());
        assertEquals("[a2, I]", interceptor.plus(a2).toString());
        // Two elements with the same key combine to the right-hand element itself, not to a
        // wrapper around it.
        assertSame(a2, a1.plus(a2));
        assertSame(a1, a1.plus(EmptyContext.INSTANCE));
        assertSame(b1, context.get(b));
        assertSame(interceptor, context.get(InterceptorKey.INSTANCE));
        assertEquals("a1, b1, I", context.fold("", ContextFold.CONCAT_FOLD));
    }

    @Test
    public void elementGetAndMinusKeyGoByKey() {
        assertSame(a1, a1.get(a));
        assertNull(a1.get(b));
        assertSame(EmptyContext.INSTANCE, a1.minusKey(a));
        assertSame(a1, a1.minusKey(b));
        assertEquals("a1", a1.fold("", ContextFold.CONCAT_FOLD));
    }

    @Test
    public void emptyContextHoldsNothing() {
        EmptyContext empty = EmptyContext.INSTANCE;
        assertSame(b1, empty.plus(b1));
        assertNull(empty.get(a));
        assertSame(empty, empty.minusKey(a));
        assertEquals("acc", empty.fold("acc", ContextFold.CONCAT_FOLD));
        assertEquals("EmptyCoroutineContext", empty.toString());
        assertEquals(0, empty.hashCode());
    }
}

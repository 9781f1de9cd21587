// Stands in for kotlin.collections.ArrayDeque (final) under its R8 name; hands on to java.util.ArrayDeque.
package E2;

import java.util.ArrayDeque;

public final class g_2 {
    public final ArrayDeque<Object> deque = new ArrayDeque<>();

    public void addLast(Object element) {
        deque.addLast(element);
    }
}

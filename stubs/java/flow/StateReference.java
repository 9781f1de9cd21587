// Stands in for the library's atomic state holder: one state, swapped by compare-and-set.
package flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateReference {
    public static final AtomicReferenceFieldUpdater<StateReference, Object> STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(StateReference.class, Object.class, "state");

    public volatile Object state;

    public StateReference(Object state) {
        this.state = state;
    }

    public boolean compareAndSet(Object expect, Object update) {
        return STATE_UPDATER.compareAndSet(this, expect, update);
    }
}

// Stands in for recyclerview's RecyclerView as its own adapter-helper callback reads it (all of it
// private in the real class): m the layout manager, f the child helper, c the recycler, d0 the
// layout state, g0 items added or removed, h0 items changed; I gives a child's holder.
package recycler;

import java.util.WeakHashMap;

import android.view.View;

import children.ChildTracker;

public class RecyclerView {
    static final WeakHashMap<View, RecyclerViewHolder> holders = new WeakHashMap<>();

    public RecyclerLayout m;
    public ChildTracker f;
    public final ViewRecycler c = new ViewRecycler();
    public final State d0 = new State();
    public boolean g0;
    public boolean h0;
    public boolean layoutRequested;

    public static RecyclerViewHolder I(View child) {
        return holders.get(child);
    }

    public void requestLayout() {
        this.layoutRequested = true;
    }

    public static final class State {
        public boolean structureChanged;
    }
}

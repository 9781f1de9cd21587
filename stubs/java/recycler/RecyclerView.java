// Stands in for recyclerview's RecyclerView as its own adapter-helper callback reads it (all of it
// private in the real class): the layout manager, the child helper, the recycler, the layout state and
// the flags for items added or removed and for items changed; getChildViewHolderInt gives a child's
// holder.
package recycler;

import java.util.WeakHashMap;

import android.view.View;

import children.ChildTracker;

public class RecyclerView {
    static final WeakHashMap<View, RecyclerViewHolder> holders = new WeakHashMap<>();

    public RecyclerLayout layout;
    public ChildTracker childHelper;
    public final ViewRecycler recycler = new ViewRecycler();
    public final State state = new State();
    public boolean itemsAddedOrRemoved;
    public boolean itemsChanged;
    public boolean layoutRequested;

    public static RecyclerViewHolder getChildViewHolderInt(View child) {
        return holders.get(child);
    }

    public void requestLayout() {
        this.layoutRequested = true;
    }

    public static final class State {
        public boolean structureChanged;
    }
}

// Stands in for recyclerview's LayoutManager as its vertical bounds check reads it.
package recycler;

import android.view.View;
import android.view.ViewGroup;

public class RecyclerLayout {
    public ViewGroup parent;
    public int height;

    public int getPaddingTop() {
        return this.parent.getPaddingTop();
    }

    public int getPaddingBottom() {
        return this.parent.getPaddingBottom();
    }

    public View getChildAt(int index) {
        return this.parent.getChildAt(index);
    }

    // A layout manager hears of adapter changes here; this one lays nothing out ahead, so it keeps
    // nothing for them.
    public void onItemsAdded(int positionStart, int itemCount) {
    }

    public void onItemsRemoved(int positionStart, int itemCount) {
    }

    public void onItemsUpdated(int positionStart, int itemCount) {
    }

    public void onItemsMoved(int from, int itemCount) {
    }
}

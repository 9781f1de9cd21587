// Stands in for recyclerview's Recycler as the adapter-update code reads it: the holders cached
// off screen.
package recycler;

import java.util.ArrayList;

public final class ViewRecycler {
    public final ArrayList cachedViews = new ArrayList();

    /** Drops the cached holder at index. */
    public void recycleCachedViewAt(int index) {
        this.cachedViews.remove(index);
    }
}

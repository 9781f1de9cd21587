// Stands in for recyclerview's ChildHelper (not public): the children of the list, less the views
// it keeps hidden (e.g. while they animate out).
package children;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ChildTracker {
    public ViewGroup parent;
    public final Object hiddenViews = new ArrayList<View>();

    public int getChildCount() {
        return this.parent.getChildCount() - ((ArrayList) this.hiddenViews).size();
    }

    /** The index-th child that is not hidden. */
    public View getChildAt(int index) {
        for (int i = 0; i < this.parent.getChildCount(); i++) {
            View child = this.parent.getChildAt(i);
            if (!((ArrayList) this.hiddenViews).contains(child) && index-- == 0) {
                return child;
            }
        }
        return null;
    }
}

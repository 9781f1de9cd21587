// Stands in for recyclerview's LayoutParams: margins plus the item decorations' insets.
package recycler;

import android.graphics.Rect;
import android.view.ViewGroup;

public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect decorInsets = new Rect();
    public boolean insetsDirty;

    public RecyclerLayoutParams(int width, int height) {
        super(width, height);
    }
}

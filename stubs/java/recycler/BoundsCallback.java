// Stands in for recyclerview's ViewBoundsCheck.Callback (the merged holder names its methods).
package recycler;

import android.view.View;

public interface BoundsCallback {
    int getVisibleCount();

    View getChildAt(int index);

    int getChildCount();

    int getViewOffsetTop(View view);

    int getViewOffsetBottom(View view);
}

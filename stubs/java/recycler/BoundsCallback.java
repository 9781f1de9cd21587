// Stands in for recyclerview's ViewBoundsCheck.Callback (not public): the edges of the parent and of its
// children, along the layout's orientation.
package recycler;

import android.view.View;

public interface BoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}

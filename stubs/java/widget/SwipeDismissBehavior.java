// Stands in for material's SwipeDismissBehavior as its accessibility dismiss action reads it (the
// real swipe direction is private): c is the swipe direction (0 start to end, 1 end to start,
// 2 either); r tells whether a view may be swiped away, which any view may. The dismiss listener is
// the real behaviour's (getListener).
package widget;

import android.view.View;

public class SwipeDismissBehavior extends com.google.android.material.behavior.SwipeDismissBehavior<View> {
    public int c = 2;

    public boolean r(View view) {
        return true;
    }
}

// Stands in for material's SwipeDismissBehavior as its accessibility dismiss action reads it (the real
// swipe direction is not public): swipeDirection is 0 start to end, 1 end to start, 2 either. The
// dismiss listener and canSwipeDismissView are the real behaviour's.
package widget;

import android.view.View;

public class SwipeDismissBehavior extends com.google.android.material.behavior.SwipeDismissBehavior<View> {
    public int swipeDirection = 2;
}

// Stands in for androidx.core's ViewCompat.getLayoutDirection; hands on to the View.
package viewsupport;

import android.view.View;

public final class LayoutDirectionHelper {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}

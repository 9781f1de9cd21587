// Stands in for androidx.core's AccessibilityViewCommand as material's swipe-dismiss action uses it.
package app.accessibility;

import android.view.View;

public interface ViewCommand {
    boolean dismissViewOnSwipe(View view);
}

// Stands in for appcompat's CascadingMenuPopup (not public): its sub-menu hover handler and the menus it
// shows.
package appcompat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CascadingMenuPopup {
    public final Handler subMenuHoverHandler = new Handler(Looper.getMainLooper());
    public final List<CascadingMenuInfo> showingMenus = new ArrayList<>();
}

// Stands in for androidx.core's ViewCompat as the swipe-dismiss action touches it: its per-view
// registry.
package viewsupport;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap registry = new WeakHashMap();
}

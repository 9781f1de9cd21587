// Stands in for appcompat's CascadingMenuPopup under its R8 name: g is its hover handler, i_3 the
// menus it shows.
package i;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    public final Handler g = new Handler(Looper.getMainLooper());
    public final List<f> i_3 = new ArrayList<>();
}

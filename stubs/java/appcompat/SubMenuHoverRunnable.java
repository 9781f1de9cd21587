// Stands in for CascadingMenuPopup's sub-menu hover runnable (not public): when it runs, the menu after
// the hovered one is closed.
package appcompat;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public class SubMenuHoverRunnable implements Runnable {
    public final CascadingMenuInfo nextInfo;

    public SubMenuHoverRunnable(Object owner, CascadingMenuInfo nextInfo, MenuItem item, MenuBuilder menu) {
        this.nextInfo = nextInfo;
    }

    @Override
    public void run() {
        if (nextInfo != null) {
            nextInfo.menu.close(false);
        }
    }
}

// Stands in for MenuBuilder.Callback under the names the settings store implements.
package menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ActionCallback {
    boolean onItemSelected(MenuBuilder menuBuilder, MenuItem menuItem);

    void onModeChange(MenuBuilder menuBuilder);
}

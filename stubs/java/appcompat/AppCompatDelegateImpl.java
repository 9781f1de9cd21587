// Stands in for appcompat's AppCompatDelegateImpl as its action-menu callback uses it (these members are
// not public): its window, and closing a menu.
package appcompat;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

public class AppCompatDelegateImpl {
    public Window window;

    public void closeMenu(MenuBuilder menu) {
        menu.close();
    }
}

// Stands in for appcompat's AppCompatDelegateImpl as its action-menu callback uses it.
package compat;

import android.view.Window;

import menu.MenuModel;

public class CompatDelegate {
    public Window window;

    public void closeMenu(MenuModel menu) {
        menu.close();
    }
}

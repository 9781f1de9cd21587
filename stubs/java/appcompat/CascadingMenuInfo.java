// Stands in for appcompat's CascadingMenuPopup.CascadingMenuInfo (not public): the menu shown.
package appcompat;

import androidx.appcompat.view.menu.MenuBuilder;

public class CascadingMenuInfo {
    public MenuBuilder menu;
}

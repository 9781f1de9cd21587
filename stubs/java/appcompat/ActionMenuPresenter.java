// Stands in for appcompat's ActionMenuPresenter as its popup callback reads it (these members are not
// public): its menu and its callback.
package appcompat;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class ActionMenuPresenter {
    public MenuBuilder menu;
    public MenuPresenter.Callback callback;
}

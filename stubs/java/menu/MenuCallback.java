// Stands in for appcompat's MenuPresenter.Callback.
package menu;

public interface MenuCallback {
    void dispatchDismiss(MenuModel menu, boolean allMenusAreClosing);

    boolean openMenu(MenuModel menu);
}

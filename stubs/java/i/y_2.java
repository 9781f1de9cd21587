// Stands in for appcompat's MenuPresenter.Callback under its R8 name: a is onCloseMenu, h
// onOpenSubMenu.
package i;

public interface y_2 {
    void a(m_2 menu, boolean allMenusAreClosing);

    boolean h(m_2 subMenu);
}

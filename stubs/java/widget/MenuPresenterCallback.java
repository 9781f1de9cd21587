// Stands in for a menu presenter callback the settings store is declared as; no member is used.
package widget;

public interface MenuPresenterCallback {
}

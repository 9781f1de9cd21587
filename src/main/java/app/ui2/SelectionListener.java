/*
 * Callback through which a list row reports the text entry that was picked.
 */
package app.ui2;

public interface SelectionListener {
    public void onItemSelected(String spec);
}

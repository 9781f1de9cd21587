/*
 * Callback that HistoryAdapter invokes whenever it binds its last row.
 */
package app.adapters;

public interface OnListEndListener {
    void onListEnd();
}

// Stands in for a material drag-state callback the merged holder implements as a no-op.
package widget;

public interface StateListener {
    void onDragStateChanged(int state);
}

// Stands in for a library state callback the merged holder implements as a no-op.
package lifecycle;

public interface StateObserver {
    void onStateChange(int state);
}

// Stands in for the library state a StateReference holds; states are ordered by level.
package state;

public class LifecycleState {
    public final int level;

    public LifecycleState(int level) {
        this.level = level;
    }
}

// Stands in for one of the library's LifecycleState kinds.
package state;

public class PendingState extends LifecycleState {
    public PendingState(int level) {
        super(level);
    }
}

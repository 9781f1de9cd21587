// Stands in for one of the library's LifecycleState kinds.
package state;

public class FailedState extends LifecycleState {
    public FailedState(int level) {
        super(level);
    }
}

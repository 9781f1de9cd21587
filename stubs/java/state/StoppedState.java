// Stands in for one of the library's LifecycleState kinds.
package state;

public class StoppedState extends LifecycleState {
    public StoppedState(int level) {
        super(level);
    }
}

// Stands in for the library's "no state yet" LifecycleState, a single instance.
package state;

public final class NullState extends LifecycleState {
    public static final NullState INSTANCE = new NullState();

    private NullState() {
        super(0);
    }
}

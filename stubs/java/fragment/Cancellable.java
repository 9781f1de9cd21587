// Stands in for the fragment library's cancel target; only the settings store's unreached cancel role
// calls it.
package fragment;

public interface Cancellable {
    void cancel();
}

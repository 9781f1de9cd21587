// Stands in for the library wrapper the settings store keeps for its kind 12 role: it holds its
// target.
package support;

public final class EditTextWrapper {
    public final Object target;

    public EditTextWrapper(Object target) {
        this.target = target;
    }
}

// Stands in for the library's "unset" marker object stored in a StateReference.
package markers;

public final class Placeholder {
    public static final Placeholder UNSET = new Placeholder();

    private Placeholder() {
    }
}

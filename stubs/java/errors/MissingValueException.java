// Stands in for Kotlin's KotlinNullPointerException.
package errors;

public final class MissingValueException extends NullPointerException {
    public MissingValueException() {
    }

    public MissingValueException(String message) {
        super(message);
    }
}

// Stands in for the library's failure exception: an unexpected state, or a failed call result.
package errors;

public final class FailureException extends RuntimeException {
    public FailureException() {
    }

    public FailureException(Object result) {
        super(String.valueOf(result));
    }
}

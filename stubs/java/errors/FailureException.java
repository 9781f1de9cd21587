// Stands in for the library's failure exception: an unexpected state, or a failed call result.
package errors;

public final class FailureException extends RuntimeException {
    public final Object result;

    public FailureException() {
        this.result = null;
    }

    public FailureException(Object result) {
        super(String.valueOf(result));
        this.result = result;
    }
}

// Stands in for Retrofit's HttpException: a reply with a non-2xx status.
package errors;

import calls.CallResponse;

public final class HttpFailureException extends RuntimeException {
    public HttpFailureException(CallResponse response) {
        super("HTTP " + response.raw.code() + " " + response.raw.message());
    }
}

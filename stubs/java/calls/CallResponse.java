// Stands in for Retrofit's Response: the raw okhttp response and the converted body.
package calls;

public final class CallResponse {
    public final okhttp3.Response raw;
    public final Object body;

    public CallResponse(okhttp3.Response raw, Object body) {
        this.raw = raw;
        this.body = body;
    }
}

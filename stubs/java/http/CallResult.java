// Stands in for Retrofit's Response as the settings store's Retrofit role reads it: the raw OkHttp
// response and the converted body.
package http;

public final class CallResult {
    public final okhttp3.Response raw;
    public final Object body;

    public CallResult(okhttp3.Response raw, Object body) {
        this.raw = raw;
        this.body = body;
    }
}

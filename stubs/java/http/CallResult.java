// Stands in for Retrofit's Response as the settings store's Retrofit role reads it: the raw OkHttp
// response and the converted body.
package http;

public final class CallResult {
    public okhttp3.Response raw;
    public Object body;
}

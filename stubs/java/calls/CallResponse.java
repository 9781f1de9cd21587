// Stands in for Retrofit's Response: the raw okhttp response and the converted body.
package calls;

public final class CallResponse {
    public okhttp3.Response raw;
    public Object body;
}

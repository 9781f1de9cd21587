// Stands in for Retrofit's Callback as the settings store implements it.
package http;

public interface CompletionListener {
    void onResponse(RequestContext requestContext, CallResult callResult);

    void onCallFailure(RequestContext requestContext, Throwable th);
}

// Stands in for Retrofit's Callback.
package calls;

public interface ResultCallback {
    void deliverResponse(RemoteCall call, CallResponse response);

    void onFailure(RemoteCall call, Throwable error);
}

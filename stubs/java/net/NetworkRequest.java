// Stands in for Volley's Request under the name the app's requests extend; hands on to it. The
// subclasses parse in the app's terms (RawResponse in, ParsedResponse out), and errors go to the
// errorListener field, which a subclass may clear.
package net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import result.ParsedResponse;

public abstract class NetworkRequest extends Request<Object> {
    public Response.ErrorListener errorListener;

    public NetworkRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.errorListener = errorListener;
    }

    public abstract ParsedResponse parseNetworkResponse(RawResponse response);

    @Override
    protected final Response<Object> parseNetworkResponse(NetworkResponse response) {
        return parseNetworkResponse(new RawResponse(response)).response;
    }

    @Override
    public void deliverError(VolleyError error) {
        Response.ErrorListener listener = this.errorListener;
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }
}

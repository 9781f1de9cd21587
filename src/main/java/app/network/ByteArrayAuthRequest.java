/*
 * Builds a Volley GET request that sends HTTP Basic credentials and hands the raw response bytes
 * to a listener. parseNetworkResponse wraps the body with cache metadata parsed from the headers,
 * and deliverResponse casts the result back to byte[] for the listener. Caching is turned off at
 * construction.
 */
package app.network;

import android.util.Base64;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public final class ByteArrayAuthRequest extends Request {
    public final String username;
    public final String password;
    public final Response.Listener listener;

    public ByteArrayAuthRequest(String username, String password, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        this.username = username;
        this.password = password;
        // Volley neither reads this request from its cache nor writes the response to it.
        setShouldCache(false);
        this.listener = listener;
    }

    @Override
    public final void deliverResponse(Object response) {
        byte[] bytes = (byte[]) response;
        this.listener.onResponse(bytes);
    }

    @Override
    public final HashMap getHeaders() {
        HashMap headers = new HashMap();
        // For username a and password b the value is Basic YTpi, the Base64 of a:b without line
        // breaks.
        String auth = "Basic " + Base64.encodeToString((this.username + ":" + this.password).getBytes(), Base64.NO_WRAP);
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Authorization", auth);
        return headers;
    }

    @Override
    public final Map getParams() {
        return null;
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(data, cacheEntry);
    }
}

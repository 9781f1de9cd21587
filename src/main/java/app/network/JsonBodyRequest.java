/*
 * Builds a Volley request whose body is a JSONObject serialized to UTF-8 text and whose reply is
 * parsed back into a JSONObject. Both public constructors delegate to the six-argument one, which
 * stores the body and listener; they then set the tag, the credentials and a 30-second retry
 * policy. getHeaders turns the credentials into a Basic Authorization header. cancel clears the
 * listener, so deliverResponse silently drops any result that arrives afterwards.
 */
package app.network;

import android.util.Base64;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import net.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBodyRequest extends Request {
    public final String body;
    public Response.Listener listener;
    public String tag;
    public String username;
    public String password;

    public JsonBodyRequest(int method, String url, JSONObject object, Response.Listener listener, Response.ErrorListener errorListener) {
        // The serialized body is fixed at this point, so later changes to the JSONObject do not
        // reach the request.
        this(method, url, object, listener, errorListener, 0);
        this.tag = JsonBodyRequest.class.getSimpleName();
        // Empty credentials still yield an Authorization header on every request.
        this.username = "";
        this.password = "";
        // Replaces the inherited policy with a fixed one: 30 s timeout, 2 retries.
        setRetryPolicy(new DefaultRetryPolicy(30000, 2, 1.5f));
    }

    @Override
    public final void deliverResponse(Object response) {
        // Reads the field once, so a cancel that nulls it cannot land between the check and the
        // call.
        Response.Listener callback = this.listener;
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public final byte[] getBody() {
        String text = this.body;
        // A null body makes Volley send the request without a body.
        if (text == null) {
            return null;
        }
        try {
            return text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("Volley", LogHelper.format("Unsupported Encoding while trying to get the bytes of %s using %s", text, "utf-8"));
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final HashMap getHeaders() {
        HashMap headers = new HashMap();
        // NO_WRAP keeps a line break out of the header value. getBytes() uses
        // the platform default charset.
        String auth = "Basic " + Base64.encodeToString((this.username + ":" + this.password).getBytes(), Base64.NO_WRAP);
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Authorization", auth);
        return headers;
    }

    @Override
    public final void cancel() {
        super.cancel();
        // Because the listener is dropped after the superclass cancel, a late response reaches no
        // callback.
        this.listener = null;
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the response headers. Encoding and JSON errors
            // become a ParseError result instead of an exception.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject object = new JSONObject(json);
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(object, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            ParseError error = new ParseError(e);
            return Response.error(error);
        } catch (JSONException e) {
            ParseError error = new ParseError(e);
            return Response.error(error);
        }
    }

    public JsonBodyRequest(String username, String password, int method, String url, JSONObject object, Response.Listener listener, Response.ErrorListener errorListener) {
        this(method, url, object, listener, errorListener, 0);
        this.tag = JsonBodyRequest.class.getSimpleName();
        this.username = username;
        this.password = password;
        // With a 1.5 backoff the timeout grows after each retry: 30000 ms, then 75000 ms, then
        // 187500 ms.
        setRetryPolicy(new DefaultRetryPolicy(30000, 2, 1.5f));
    }

    /**
     * The trailing int only separates this signature from the five-argument one and is never read.
     * A null object throws NullPointerException at toString.
     */
    public JsonBodyRequest(int method, String url, JSONObject object, Response.Listener listener, Response.ErrorListener errorListener, int unused) {
        super(method, url, errorListener);
        String bodyText = object.toString();
        this.listener = listener;
        this.body = bodyText;
    }
}

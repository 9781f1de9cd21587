// Stands in for Volley's NetworkResponse under the app's name: its body and headers.
package net;

import com.android.volley.NetworkResponse;

import java.util.Map;

public final class RawResponse {
    public final NetworkResponse response;
    public final byte[] data;
    public final Map<String, String> headers;

    public RawResponse(NetworkResponse response) {
        this.response = response;
        this.data = response.data;
        this.headers = response.headers;
    }
}

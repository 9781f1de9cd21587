// Stands in for Volley's Response under the app's name: a parsed result with its cache entry, or
// an error; hands on to it.
package result;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.CacheEntry;

public final class ParsedResponse {
    public final Response<Object> response;

    public ParsedResponse(Object result, CacheEntry cacheEntry) {
        this.response = Response.success(result, cacheEntry == null ? null : cacheEntry.entry);
    }

    public ParsedResponse(VolleyError error) {
        this.response = Response.error(error);
    }
}

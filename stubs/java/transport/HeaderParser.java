// Stands in for Volley's HttpHeaderParser under the app's name; hands on to it.
package transport;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import net.CacheEntry;
import net.RawResponse;

public final class HeaderParser {
    public static String parseCharset(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    /** The cache entry the response headers allow, or null when it must not be cached. */
    public static CacheEntry parseCacheHeaders(RawResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response.response);
        return entry == null ? null : new CacheEntry(entry);
    }
}

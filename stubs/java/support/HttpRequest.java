// Stands in for Crashlytics' HTTP GET request as the settings store fills its headers.
package support;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
    public final Map<String, String> headers = new HashMap<>();

    public HttpRequest header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}

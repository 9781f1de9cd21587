// Stands in for Volley's HurlStack under the app's name; hands on to it. openConnection opens the
// connection for each request's URL; a subclass may open and set it up its own way.
package transport;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiConfig extends HurlStack {
    @Override
    protected final HttpURLConnection createConnection(URL url) throws IOException {
        return openConnection(url);
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        return super.createConnection(url);
    }
}

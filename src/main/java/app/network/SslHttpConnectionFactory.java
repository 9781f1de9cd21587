/*
 * Supplies Volley's HurlStack with HTTPS connections that use the socket factory from
 * SwitchingDelegate and a PinnedHostnameVerifier. The context it passes to SwitchingDelegate is
 * the one stored by SharedContextHolder.getInstance.
 */
package app.network;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class SslHttpConnectionFactory extends HurlStack {
    @Override
    public final HttpURLConnection createConnection(URL url) throws IOException {
        // The cast sits outside the try, so a plain http URL throws ClassCastException to the
        // caller.
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        try {
            SwitchingDelegate.getInstance(SharedContextHolder.appContext).getClass();
            connection.setSSLSocketFactory(SwitchingDelegate.createSslSocketFactory());
            SwitchingDelegate.getInstance(SharedContextHolder.appContext).getClass();
            connection.setHostnameVerifier(new PinnedHostnameVerifier());
        } catch (Exception e) {
            // the connection keeps its default TLS setup if the custom one cannot be applied
        }
        return connection;
    }
}

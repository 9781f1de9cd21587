package app.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PinnedHostnameVerifier implements HostnameVerifier {
    // Always checks the session against the one fixed server host
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The hostname argument is not used; a session passes only if its certificate matches that
        // fixed name.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify("server.example", session);
    }
}

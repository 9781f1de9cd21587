/*
 * Before the tests, keytool makes a fresh EC key pair in a temporary PKCS12 store. An HTTPS server
 * on a free loopback port serves a small JSON body with that key, and a client socket factory is
 * built that trusts the same store. The first test installs that factory as the JVM default and
 * compares a plain Volley queue with the shared queue. The second test feeds TLS sessions from the
 * backend and from this server to the pinned hostname verifier.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.internal.tls.OkHostnameVerifier;
import server.BackendServer;
import support.TestHost;

/**
 * The shared queue trusts only the raw certificate: a second server, with a fresh self-signed key valid for 127.0.0.1,
 * is refused even while the JVM's default trust accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedTlsTest extends TestHost {
    /**
     * Protects the temporary store and its key; keytool is given the same text through -storepass.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static HttpsServer other;
    private static SSLSocketFactory trustingOther;

    @BeforeClass
    public static void servers() throws Exception {
        File store = File.createTempFile("other", ".p12");
        // Only a free name is needed, so the empty file is deleted and keytool creates the store
        // itself; it is removed again when the JVM exits.
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "other", "-keyalg", "EC",
                "-dname", "CN=other", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
        // A non-zero exit means no store was written, so setup stops here.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // The server needs only its key; null trust managers and a null random source select the
        // defaults.
        serverContext.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which otherUrl reads back; backlog 0 means the
        // default.
        other = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        other.createContext("/", exchange -> {
            byte[] body = "{\"who\":\"other\"}".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The exact body length is sent with the headers, before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusting the same store makes the self-signed certificate its own anchor for this
        // client.
        tmf.init(keys);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        trustingOther = client.getSocketFactory();
    }

    @AfterClass
    public static void stop() {
        other.stop(0);
    }

    private static String otherUrl() {
        // The handler is bound at "/", so this backend-shaped path gets the same JSON body as any
        // other.
        return "https://127.0.0.1:" + other.getAddress().getPort() + "/Patient/Common/HomeApi/AppInfo";
    }

    /**
     * Opens a raw TLS socket, completes the handshake and returns the session for the verifier
     * checks.
     */
    private static SSLSession session(SSLSocketFactory factory, String url) throws Exception {
        URL u = new URL(url);
        try (SSLSocket socket = (SSLSocket) factory.createSocket(u.getHost(), u.getPort())) {
            socket.startHandshake();
            return socket.getSession();
        }
    }

    @Test
    public void onlyTheBundledCertificateIsTrusted() throws Exception {
        SSLSocketFactory defaults = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The default factory is swapped only inside try; the finally restores it so other tests
        // keep the JVM's usual trust.
        HttpsURLConnection.setDefaultSSLSocketFactory(trustingOther);
        try {
            List<Object> plain = new ArrayList<>();
            // A plain HurlStack queue uses the default factory, so it reaches the fresh server and
            // gets a JSONObject.
            Volley.newRequestQueue(TestHost.context(), new HurlStack()).add(new JsonBodyRequest(0, otherUrl(), new JSONObject(), plain::add, plain::add));
            TestHost.waitFor(() -> plain.size() == 1);
            assertTrue(String.valueOf(plain.get(0)), plain.get(0) instanceof JSONObject);

            List<Object> refused = new ArrayList<>();
            SharedContextHolder.getInstance(TestHost.context()).getRequestQueue()
                    .add(new JsonBodyRequest(0, otherUrl(), new JSONObject(), refused::add, refused::add));
            TestHost.waitFor(() -> refused.size() == 1);
            // The shared queue fails the handshake, which arrives as a NoConnectionError whose
            // cause is the SSLHandshakeException.
            assertTrue(refused.get(0) instanceof NoConnectionError);
            assertTrue(String.valueOf(((VolleyError) refused.get(0)).getCause()), ((VolleyError) refused.get(0)).getCause() instanceof SSLHandshakeException);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaults);
        }
    }

    @Test
    public void theHostnameVerifierChecksTheFixedServerNameWhateverTheHost() throws Exception {
        // The instance is created first and discarded, and then createSslSocketFactory is used to
        // reach the backend.
        SwitchingDelegate.getInstance(TestHost.context());
        SSLSession backend = session(SwitchingDelegate.createSslSocketFactory(), BackendServer.baseUrl());
        SSLSession fresh = session(trustingOther, otherUrl());
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        // Android's default verifier (the JDK's refuses every name it is asked about).
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        try {
            PinnedHostnameVerifier verifier = new PinnedHostnameVerifier();
            // The backend's session passes even for an unrelated host name, while the fresh
            // server's session fails both for its own address and for another name.
            assertTrue(verifier.verify("elsewhere.example", backend));
            assertFalse(verifier.verify("127.0.0.1", fresh));
            assertFalse(verifier.verify("server.example", fresh));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(platform);
        }
    }
}

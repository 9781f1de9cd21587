/*
 * Checks the shared Volley queue from SharedContextHolder and the app's two request types against
 * the backend server. answer() adds one request, waits for exactly one reply or error, and fails
 * if it was an error. reportPath() first stores a test through the sync endpoint, so the server
 * has a report to hand out. The tests cover queue sharing, body encoding and credentials, the
 * retry policy, parse errors and cancellation. They also cover raw byte downloads and the holder's
 * forwarding of permission results.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.example.BRITERO.AboutUsActivity;
import com.example.BRITERO.utils.GlobalVar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.breadcrumbs.TextUtilsFactory;
import fragment.FragmentManager;
import fragment.LaunchedFragmentInfo;
import server.BackendServer;
import support.TestHost;

/** The shared request queue and the app's two request types, against the stand-in server; the holder's permission-result role. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest extends TestHost {
    /**
     * Listeners append to these two lists; answer() clears both before each request so the count
     * covers one request only.
     */
    private final List<Object> replies = new ArrayList<>();
    private final List<VolleyError> errors = new ArrayList<>();

    /**
     * The holder is a single shared instance, so every call returns the same started queue.
     */
    private static RequestQueue queue() {
        return SharedContextHolder.getInstance(TestHost.context()).getRequestQueue();
    }

    /** Adds the request to the queue and returns its one reply (or fails on an error). */
    private Object answer(RequestQueue queue, com.android.volley.Request<?> request) {
        replies.clear();
        errors.clear();
        queue.add(request);
        // Waits for one delivery of either kind; errors must then be empty, so a failure shows the
        // error itself.
        TestHost.waitFor(() -> replies.size() + errors.size() == 1);
        assertEquals(new ArrayList<>(), errors);
        return replies.get(0);
    }

    /** The server holds one vibration test of the owner's patient; returns the ReportPath it hands out for it. */
    private static String reportPath(String owner, String mobile) {
        // Stores one user with one Left position dated 2024-03-04, so ShowRport has a
        // Foot-Vibration report for that date.
        BackendServer.send("POST", "v6/SyncUserHistory", "{\"Users\":[{\"FullName\":\"Ida\",\"MobileNumber\":\"" + mobile + "\",\"TestDate\":"
                + "\"2024-03-04\",\"Position\":[{\"LegType\":\"Left\",\"TestDate\":\"2024-03-04\",\"Position1\":\"9\",\"VPT\":\"9.00\"}]}]}", owner, "");
        String path = JsonParser.parseString(BackendServer.send("GET", "v6/ShowRport?mobileNo=" + mobile + "&TestDate=2024-03-04&testType=Foot-Vibration",
                null, owner, "")).getAsJsonObject().get("ReportPath").getAsString();
        // The reply's ReportPath must be an https URL, which the download tests fetch.
        assertTrue(path, path.startsWith("https://"));
        return path;
    }

    @Test
    public void theAppSharesOneStartedQueue() {
        SharedContextHolder holder = SharedContextHolder.getInstance(TestHost.context());
        RequestQueue queue = holder.getRequestQueue();
        // A holder fetched through an activity context is the same object as the one fetched
        // through the app context.
        assertSame(holder, SharedContextHolder.getInstance(Robolectric.buildActivity(AboutUsActivity.class).get()));
        assertSame(queue, SharedContextHolder.getInstance(TestHost.context()).getRequestQueue());
        assertTrue(answer(queue, new JsonBodyRequest(0, BackendServer.baseUrl() + "HomeApi/AppInfo", new JSONObject(), replies::add, errors::add))
                instanceof JSONObject);
    }

    @Test
    public void postSendsUtf8JsonWithBasicCredentialsAndGetSendsNoBody() throws Exception {
        String mail = "zoë@queue.network.test";
        JSONObject doctor = new JSONObject().put("docmailId", mail).put("DeviceNo", "NQ-1").put("doctornme", "Dr Zoë Ärztin");
        // The first two arguments become the Basic credentials, recorded below as mail:NQ-1.
        JsonBodyRequest post = new JsonBodyRequest(mail, "NQ-1", 1, BackendServer.baseUrl() + "v6/Postuser", doctor, replies::add, errors::add);
        // The body goes out as UTF-8, so the accented name arrives unchanged.
        assertEquals("application/json; charset=utf-8", post.getHeaders().get("Content-Type"));
        JSONObject reply = (JSONObject) answer(queue(), post);
        assertEquals("User registered successfully", reply.getString("Message"));
        // Finds the stored doctor by mail; get() fails the test if the post stored nothing.
        JsonObject stored = BackendServer.doctors().stream().filter(d -> d.get("docmailId").getAsString().equals(mail)).findFirst().get();
        assertEquals("Dr Zoë Ärztin", stored.get("doctornme").getAsString());
        assertTrue(BackendServer.credentials("v6/Postuser").contains(mail + ":NQ-1"));

        // A GET given a body still goes out as a GET (a body would turn it into a POST, which AppInfo refuses).
        int before = BackendServer.credentials("HomeApi/AppInfo").size();
        reply = (JSONObject) answer(queue(), new JsonBodyRequest(0, BackendServer.baseUrl() + "HomeApi/AppInfo", doctor, replies::add, errors::add));
        assertTrue(reply.has("appVersionCode"));
        List<String> sent = BackendServer.credentials("HomeApi/AppInfo");
        // Only entries added after the earlier count are checked; the constructor without user and
        // password sends empty credentials, recorded as ":".
        assertTrue(sent.subList(before, sent.size()).contains(":"));
    }

    @Test
    public void timeoutsAreRetriedTwiceWithBackoffThenGiveUp() throws Exception {
        // The request is never queued, so it needs no listeners.
        JsonBodyRequest request = new JsonBodyRequest("u", "p", 1, BackendServer.baseUrl() + "v6/Postuser", new JSONObject(), null, null);
        RetryPolicy policy = request.getRetryPolicy();
        // The policy starts at 30 s. If it grows as Volley's default does (timeout += timeout ×
        // multiplier), the step from 30000 to 75000 implies a multiplier of 1.5.
        assertEquals(30000, policy.getCurrentTimeout());
        policy.retry(new TimeoutError());
        assertEquals(75000, policy.getCurrentTimeout());
        policy.retry(new TimeoutError());
        assertSame(policy, request.getRetryPolicy());
        assertEquals(2, request.getRetryPolicy().getCurrentRetryCount());
        // A third timeout is past the two allowed retries, so retry rethrows it and the request
        // gives up.
        assertThrows(TimeoutError.class, () -> request.getRetryPolicy().retry(new TimeoutError()));
    }

    @Test
    public void aReplyThatIsNotAJsonObjectGoesToTheErrorListener() {
        // The report URL serves a PDF, which a JSON request cannot parse.
        String path = reportPath("pdf-as-json@queue.network.test", "NQ-2");
        queue().add(new JsonBodyRequest(0, path, new JSONObject(), replies::add, errors::add));
        TestHost.waitFor(() -> errors.size() == 1);
        // The parse failure reaches the error listener as ParseError, and no reply is delivered.
        assertTrue(errors.get(0) instanceof ParseError);
        assertEquals(0, replies.size());
    }

    @Test
    public void aCancelledRequestDeliversNothing() {
        List<Object> late = new ArrayList<>();
        JsonBodyRequest cancelled = new JsonBodyRequest(0, BackendServer.baseUrl() + "HomeApi/AppInfo", new JSONObject(), late::add, late::add);
        queue().add(cancelled);
        // Cancelling right after adding, before any reply can come back, must keep both of its
        // listeners silent.
        cancelled.cancel();
        assertTrue(cancelled.isCanceled());
        // Running a second request to its answer gives the cancelled one time to deliver, had it
        // been going to.
        answer(queue(), new JsonBodyRequest(0, BackendServer.baseUrl() + "HomeApi/AppInfo", new JSONObject(), replies::add, errors::add));
        assertEquals(new ArrayList<>(), late);
    }

    @Test
    public void aReportDownloadGetsTheRawBytesUncachedAndAFailureEndsTheProgress() throws Exception {
        String owner = "download@queue.network.test";
        String path = reportPath(owner, "NQ-3");
        ByteArrayAuthRequest download = new ByteArrayAuthRequest(owner, "NQ-DEV", path, replies::add, errors::add);
        // shouldCache is false, so the PDF is kept out of the queue's cache.
        assertFalse(download.shouldCache());
        // The screens download through a plain queue of their own.
        RequestQueue own = Volley.newRequestQueue(TestHost.context(), new HurlStack());
        assertNotSame(queue(), own);
        byte[] pdf = (byte[]) answer(own, download);
        byte[] served;
        // Fetches the same URL directly so the downloaded bytes can be compared with what the
        // server serves.
        try (java.io.InputStream in = new URL(path).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, pdf);
        // The first credentials recorded for the file's path are the download's own Basic pair.
        assertEquals(owner + ":NQ-DEV", BackendServer.credentials(new URL(path).getPath()).get(0));

        Activity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Shows the shared progress dialog that the failing download's error listener must close.
        GlobalVar.showProgressDialog(screen);
        // Replacing the file number with 999999 makes the download fail; the TextUtilsFactory
        // error listener then has to hide the dialog.
        own.add(new ByteArrayAuthRequest(owner, "NQ-DEV", path.replaceAll("\\d+\\.pdf$", "999999.pdf"), replies::add, new TextUtilsFactory(19)));
        // Passes once the dialog is no longer showing.
        TestHost.waitFor(() -> !GlobalVar.progressDialog.isShowing());
    }

    @Test
    public void theHolderHandsPermissionResultsToTheFragmentThatAsked() {
        List<String> got = new ArrayList<>();
        Fragment asker = new Fragment() {
            @Override
            public void onRequestPermissionsResult(int code, String[] names, int[] results) {
                got.add(code + " " + String.join(",", names) + " " + Arrays.toString(results));
            }
        };
        // Only "f1" resolves, to the asking fragment; any other who gives null.
        FragmentManager manager = new FragmentManager() {
            @Override
            public Fragment findFragmentByWho(String who) {
                return "f1".equals(who) ? asker : null;
            }
        };
        // The launched entry ties request code 7 to fragment f1, which is how the holder finds who
        // asked.
        LaunchedFragmentInfo request = new LaunchedFragmentInfo();
        request.who = "f1";
        request.requestCode = 7;
        manager.launchedFragments.add(request);
        Map<String, Boolean> answers = new LinkedHashMap<>();
        answers.put("android.permission.CAMERA", true);
        answers.put("android.permission.BLUETOOTH_SCAN", false);
        // LinkedHashMap keeps the insertion order, so the names and results line up; granted
        // becomes 0 and denied -1.
        new SharedContextHolder(manager).onActivityResult(answers);
        // The fragment gets code 7, the permission names in map order and results [0, -1].
        assertEquals(List.of("7 android.permission.CAMERA,android.permission.BLUETOOTH_SCAN [0, -1]"), got);
    }
}

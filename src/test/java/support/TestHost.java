package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.BRITERO.R;
import com.example.BRITERO.application.BriteroApp;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.db.DatabaseHelper;
import app.version.SettingsStore;
import server.BackendServer;

/**
 * What the tests share: the settings native-lib reads and the stand-in server (from @BeforeClass, before the
 * app is created), the manifest's content provider, waiting for the app's background work, the session and
 * database a login leaves, and how a user reads and taps a screen. A test class extends it (its @BeforeClass
 * starts the host) or calls start() itself.
 */
public class TestHost {
    protected TestHost() {
    }

    @BeforeClass
    public static void host() throws Exception {
        start();
    }

    /** Sets the database key setting (a fresh one per run) and starts the server, which sets the URL settings. */
    public static void start() throws Exception {
        if (System.getProperty("britero.dbKey", "").isEmpty()) {
            System.setProperty("britero.dbKey", UUID.randomUUID().toString());
        }
        BackendServer.start();
    }

    /** Installs the manifest's content provider, as a device does before the app runs (Robolectric does not). */
    public static void installProviders() {
        Robolectric.setupContentProvider(TedPermissionProvider.class, context().getPackageName() + ".tedpermissionprovider");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** No network at all: none active, and none listed as connected (some screens look through every network). */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).clearAllNetworks();
    }

    /** The app's requests go to a path the server does not serve: each one fails (until the next test, see FreshProcess). */
    public static void serverMoved() {
        System.setProperty("britero.baseUrl", BackendServer.baseUrl().replace("/Patient/Common/", "/Moved/"));
    }

    /** The server is reached at its own address again, as at the start of each test. */
    public static void serverBack() {
        System.setProperty("britero.baseUrl", BackendServer.baseUrl());
    }

    /** Runs the main looper until the condition holds (replies of the server arrive through it), or fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session the screens keep (SettingsStore's preferences). */
    public static SharedPreferences session() {
        return (SharedPreferences) SettingsStore.getInstance(BriteroApp.instance).value;
    }

    /** Fills the session as a doctor login does. */
    public static void loggedIn(String mail, String number, String device) {
        session().edit().putString("id", "7").putString("doctorname", "Dr " + mail).putString("dhospitalname", "Clinic")
                .putString("dhospitaladdress", "Road 1").putString("dmail", mail).putString("dnumber", number)
                .putString("dprofession", "Podiatrist").putString("ddevicenumber", device).putString("oldKey", "true").commit();
    }

    public static DatabaseHelper db() {
        return DatabaseHelper.getInstance2(BriteroApp.instance);
    }

    /** Stores the doctor's row as the doctor screens do; sync status "0" is not yet uploaded. */
    public static void insertDoctor(String mail, String number, String device, String syncStatus) {
        ContentValues row = new ContentValues();
        row.put("doctorname", "Dr " + mail);
        row.put("doctorhospitalname", "Clinic");
        row.put("doctorhospitaladdress", "Road 1");
        row.put("doctormailid", mail);
        row.put("doctornumber", number);
        row.put("doctordevicenumber", device);
        row.put("doctorprofession", "Podiatrist");
        row.put("doctor_sync_status", syncStatus);
        db().getWritableDatabase(DatabaseHelper.password).insert("registerdoctor", null, row);
    }

    /** The message of the app's dialog showing last (GlobalVar's and the sync screen's), or null when none is showing. */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.loading_text);
        return text == null ? null : text.getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the clickable view showing this label (e.g. a button wired by android:onClick, which has no id). */
    public static void tap(Activity activity, String label) {
        tap(activity.getWindow().getDecorView(), label);
    }

    /** Taps the clickable view showing this label inside root (e.g. a dialog's decor view). */
    public static void tap(View root, String label) {
        idle();
        View view = find(root, label, true);
        if (view == null) {
            throw new AssertionError("no view labelled " + label);
        }
        view.performClick();
        idle();
    }

    /** Whether the screen shows this text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text, false) != null;
    }

    private static View find(View view, String label, boolean clickable) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && (view.hasOnClickListeners() || !clickable)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label, clickable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package app.britero.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.BRITERO.DoctorDashboardActivity;
import com.example.BRITERO.MonofilamentConnectionBLEActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.application.BriteroApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.version.SettingsStore;
import ble.BleDevice;
import server.BackendServer;
import support.TestHost;

/**
 * The dashboard's update check (13, and its silent failure) in the cases the dashboard test leaves out, and the
 * blocking error dialog of the monofilament upload (14).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncErrorListenerTest {
    @BeforeClass
    public static void host() throws Exception {
        TestHost.start();
    }

    @After
    public void serverBack() {
        System.setProperty("britero.baseUrl", BackendServer.baseUrl());
        BackendServer.publishAppVersion(1, false, "");
    }

    private static void session(String mail) {
        ((SharedPreferences) SettingsStore.getInstance(BriteroApp.instance).value).edit().putString("id", "7").putString("dmail", mail).putString("dnumber", "9" + Math.abs(mail.hashCode()))
                .putString("ddevicenumber", "SEL-DEV").putString("cno", "SEL-" + mail.length()).commit();
    }

    private static boolean updateOffered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing();
    }

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.loading_text);
        return text == null ? null : text.getText().toString();
    }

    private static void serverMoved() {
        System.setProperty("britero.baseUrl", BackendServer.baseUrl().replace("/Patient/Common/", "/Moved/"));
    }

    @Test
    public void aDeclinedReleaseIsNotOfferedAgainUnlessForcedAndTheInstalledOneNeverIs() {
        session("update-rules@network.test");
        TestHost.context().getSharedPreferences("update", Context.MODE_PRIVATE).edit().putInt("appVersionCode", 5).commit();
        BackendServer.publishAppVersion(5, false, "Declined before");
        ActivityController<DoctorDashboardActivity> screen = Robolectric.buildActivity(DoctorDashboardActivity.class).setup();
        DoctorDashboardActivity home = screen.get();
        TestHost.waitFor(() -> home.retry == 5);
        assertFalse(updateOffered());

        BackendServer.publishAppVersion(5, true, "Now required");
        screen.pause().resume();
        TestHost.waitFor(SyncErrorListenerTest::updateOffered);
        assertEquals("Now required", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The installed release (versionCode 1), even forced, is offered neither online nor later offline.
        BackendServer.publishAppVersion(1, true, "You are up to date");
        screen.pause().resume();
        TestHost.waitFor(() -> home.retry == 1);
        assertEquals("You are up to date", home.getSharedPreferences("update", Context.MODE_PRIVATE).getString("msg", ""));
        assertFalse(updateOffered());
        TestHost.offline();
        screen.pause().resume();
        assertFalse(updateOffered());
    }

    @Test
    public void anUnreachableUpdateServiceIsOnlyLogged() {
        session("update-down@network.test");
        BackendServer.publishAppVersion(2, true, "Unseen");
        serverMoved();
        DoctorDashboardActivity home = Robolectric.buildActivity(DoctorDashboardActivity.class).setup().get();
        TestHost.waitFor(() -> !ShadowLog.getLogsForTag("*ErrorHandler* AppInfo").isEmpty());
        assertFalse(updateOffered());
        assertEquals(0, home.retry);
    }

    @Test
    public void aFailedMonofilamentUploadBlocksTheScreenUntilClosed() {
        session("mono-fails@network.test");
        serverMoved();
        BleDevice device = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:47:01"), -50, new byte[0], 0);
        MonofilamentConnectionBLEActivity test = Robolectric.buildActivity(MonofilamentConnectionBLEActivity.class,
                new Intent(TestHost.context(), MonofilamentConnectionBLEActivity.class).putExtra("key_data", device)).setup().get();
        test.leftLabel.performClick();
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(test).getNextStartedActivity());
        dialog.findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(test.isFinishing());
    }
}

/*
 * Checks the doctor's home screen under Robolectric. Each test logs a doctor in, often stores the
 * doctor's row with a sync flag, opens the dashboard and taps its buttons by label. It then checks
 * the screen started, the message shown, or the session and database state. The update tests
 * publish an app version on the test backend and wait for the update dialog, checking its title,
 * its buttons and whether it can be cancelled across pause and resume, offline, and after a
 * version was declined.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.BRITERO.ui.test_type_selection.TestTypeSelectionActivity;
import com.example.BRITERO.utils.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.db.DatabaseHelper;
import crypto.CryptoUtils;
import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DoctorDashboardTest extends DoctorScreens {
    private static DoctorDashboardActivity dashboard() {
        return Robolectric.buildActivity(DoctorDashboardActivity.class).setup().get();
    }

    /**
     * Taps the button with this label and returns the screen it started, or null when the tap
     * started none.
     */
    private static Intent opened(DoctorDashboardActivity home, String button) {
        tap(home, button);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Polls until an update dialog is up, then checks what every update dialog shares: its title,
     * that back or outside taps cannot close it, and the Update Now button.
     */
    private static AlertDialog updateDialog() {
        TestHost.waitFor(DoctorDashboardTest::updateOffered);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Update Available.", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Update Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    private static boolean updateOffered() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        loggedIn("home@dashboard.test", "9000000020", "AA:BB:CC:00:00:20");
        // The last argument is the doctor's sync flag; with 1 nothing is left to upload.
        insertDoctor("home@dashboard.test", "9000000020", "AA:BB:CC:00:00:20", "1");
        DoctorDashboardActivity home = dashboard();
        Intent test = opened(home, "NEW TEST");
        assertEquals(TestTypeSelectionActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("test", test.getStringExtra("next_screen"));
        assertEquals("history", opened(home, "HISTORY").getStringExtra("next_screen"));
        assertEquals(DoctorEditProfileActivity.class.getName(), opened(home, "PROFILE").getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), opened(home, "ABOUT US").getComponent().getClassName());
        assertEquals(FaqActivity.class.getName(), opened(home, "FAQ").getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(), opened(home, "CONTACT US").getComponent().getClassName());
        // With every row synced there is nothing to upload, so no screen opens and a message says
        // so.
        assertNull(opened(home, "UPLOAD DATA"));
        assertEquals("No data available", shownMessage());
    }

    @Test
    public void dataNotYetUploadedMustBeUploadedBeforeHistoryOrLogout() {
        loggedIn("unsynced@dashboard.test", "9000000021", "AA:BB:CC:00:00:21");
        insertDoctor("unsynced@dashboard.test", "9000000021", "AA:BB:CC:00:00:21", "0");
        DoctorDashboardActivity home = dashboard();
        // With the flag at 0, history and logout are both refused until the data is uploaded.
        assertNull(opened(home, "HISTORY"));
        assertEquals("Please Upload Data first.", shownMessage());
        // Closing the first message dialog lets the next check read the one that logout shows.
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(opened(home, "LOGOUT"));
        assertEquals("Please Upload Data first.", shownMessage());
        // The refused logout leaves the session and the screen in place.
        assertEquals("9000000021", session().getString("dnumber", ""));
        assertFalse(home.isFinishing());
        assertEquals(OfflineTestReportActivity.class.getName(), opened(home, "UPLOAD DATA").getComponent().getClassName());
    }

    @Test
    public void logoutForgetsTheDoctorAndReturnsToLogin() {
        loggedIn("out@dashboard.test", "9000000022", "AA:BB:CC:00:00:22");
        insertDoctor("out@dashboard.test", "9000000022", "AA:BB:CC:00:00:22", "1");
        // The database password starts as the hash of the mobile number, the device number and the
        // native key.
        DatabaseHelper.password = CryptoUtils.hash("9000000022AA:BB:CC:00:00:22" + GlobalVar.keyFromJNI());
        DoctorDashboardActivity home = dashboard();
        Intent login = opened(home, "LOGOUT");
        assertEquals(DoctorLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());
        assertTrue(home.isFinishing());
        for (String key : new String[]{"id", "doctorname", "dhospitalname", "dhospitaladdress", "dnumber", "dmail", "dprofession", "ddevicenumber"}) {
            // The default ? would come back for a removed key, so reading empty strings shows each
            // key was overwritten with an empty value, not removed.
            assertEquals(key, "", session().getString(key, "?"));
        }
        assertEquals("false", session().getString("oldKey", ""));
        // After logout the password hashes the native key alone, while the doctor's row stays
        // readable with its mobile number.
        assertEquals(CryptoUtils.hash(GlobalVar.keyFromJNI()), DatabaseHelper.password);
        assertEquals("9000000022", doctorRow("out@dashboard.test")[1]);
    }

    @Test
    public void aNewReleaseIsOfferedAndCancellingRemembersIt() {
        loggedIn("update@dashboard.test", "9000000023", "AA:BB:CC:00:00:23");
        BackendServer.publishAppVersion(2, false, "Faster reports");
        ActivityController<DoctorDashboardActivity> screen = Robolectric.buildActivity(DoctorDashboardActivity.class).setup();
        DoctorDashboardActivity home = screen.get();
        AlertDialog dialog = updateDialog();
        assertEquals("Faster reports", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Update Now opens the store page for this package as a new document without history.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, store.getFlags());

        // Pausing and resuming checks the version again and shows the same offer.
        screen.pause().resume();
        dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancelling stores the declined version code 2 in the update prefs.
        assertEquals(2, home.getSharedPreferences("update", Context.MODE_PRIVATE).getInt("appVersionCode", 0));
    }

    @Test
    public void aForcedReleaseCannotBeCancelledOnlineOrOffline() {
        loggedIn("forced@dashboard.test", "9000000024", "AA:BB:CC:00:00:24");
        BackendServer.publishAppVersion(3, true, "Required fix");
        dashboard();
        AlertDialog dialog = updateDialog();
        // A forced release hides the cancel button instead of disabling it.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.dismiss();

        // Offline the dashboard still offers the forced release with its text, which it can only
        // know from the earlier online check.
        TestHost.offline();
        dashboard();
        assertEquals("Required fix", ((TextView) updateDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void aForcedReleaseAfterACancelledOneOffersNoCancel() {
        loggedIn("forced-later@dashboard.test", "9000000027", "AA:BB:CC:00:00:27");
        BackendServer.publishAppVersion(2, false, "Optional");
        ActivityController<DoctorDashboardActivity> screen = Robolectric.buildActivity(DoctorDashboardActivity.class).setup();
        // Cancelling stores version 2 as declined; version 3, published next as forced, is higher
        // and still shows without a cancel button.
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        BackendServer.publishAppVersion(3, true, "Required");
        screen.pause().resume();
        assertEquals(View.GONE, updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void aDeclinedReleaseIsNotOfferedAgainAndTheInstalledOneNeverIs() {
        loggedIn("declined@dashboard.test", "9000000025", "AA:BB:CC:00:00:25");
        // Version 5 is marked declined before the dashboard opens, so publishing that same version
        // offers nothing.
        TestHost.context().getSharedPreferences("update", Context.MODE_PRIVATE).edit().putInt("appVersionCode", 5).commit();
        BackendServer.publishAppVersion(5, false, "Declined before");
        ActivityController<DoctorDashboardActivity> screen = Robolectric.buildActivity(DoctorDashboardActivity.class).setup();
        DoctorDashboardActivity home = screen.get();
        // retry takes the published code once the check is done; the test waits on that because no
        // dialog will appear to wait for.
        TestHost.waitFor(() -> home.retry == 5);
        assertFalse(updateOffered());

        // The installed release (versionCode 1), even forced, is offered neither online nor later offline.
        BackendServer.publishAppVersion(1, true, "You are up to date");
        screen.pause().resume();
        TestHost.waitFor(() -> home.retry == 1);
        // The release message is stored even when no dialog is shown.
        assertEquals("You are up to date", home.getSharedPreferences("update", Context.MODE_PRIVATE).getString("msg", ""));
        assertFalse(updateOffered());
        TestHost.offline();
        screen.pause().resume();
        assertFalse(updateOffered());
    }

    @Test
    public void anUnreachableUpdateServiceIsOnlyLogged() {
        loggedIn("update-down@dashboard.test", "9000000026", "AA:BB:CC:00:00:26");
        BackendServer.publishAppVersion(2, true, "Unseen");
        // With the server moved the check fails: the error is only logged under this tag, no
        // dialog appears and retry stays at 0.
        serverMoved();
        DoctorDashboardActivity home = dashboard();
        TestHost.waitFor(() -> !ShadowLog.getLogsForTag("*ErrorHandler* AppInfo").isEmpty());
        assertFalse(updateOffered());
        assertEquals(0, home.retry);
    }
}

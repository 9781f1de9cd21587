/*
 * Robolectric tests of the doctor login screen, each driving the real activity through typed
 * fields and button taps. They cover the order of the field checks and an offline login from the
 * doctor row already stored on the device. They also cover a server login that fills the session
 * and stores the doctor locally, the answers an unknown doctor gets online and offline, and a
 * registration round trip through a result-returning start. The tests share state through the
 * session preferences, the static `DatabaseHelper.password`, `GlobalVar.progressDialog` and the
 * server's doctor list, all read after the taps.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.example.BRITERO.utils.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.DatabaseHelper;
import app.ui2.LoginResponseHandler;
import crypto.CryptoUtils;
import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DoctorLoginTest extends DoctorScreens {
    /**
     * Builds and starts a fresh login screen and types both fields; it taps nothing, so each test
     * chooses when to submit.
     */
    private static DoctorLoginActivity login(String mail, String serial) {
        DoctorLoginActivity login = Robolectric.buildActivity(DoctorLoginActivity.class).setup().get();
        type(login, R.id.mail_edit, mail);
        type(login, R.id.devicenumber_edit, serial);
        return login;
    }

    /** The key the next start derives for a logged-in doctor (BriteroApp, oldKey "true"). */
    private static String doctorKey(String mobile, String device) {
        // The strings are joined before hashing, so for "9000000001" and "AA:BB:CC:00:00:01" the
        // hash input is "9000000001AA:BB:CC:00:00:01" followed by the native key; a login passes
        // only if it left exactly this value in the static database password.
        return CryptoUtils.hash(mobile + device + GlobalVar.keyFromJNI());
    }

    private static void assertOpensDashboard(DoctorLoginActivity login) {
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DoctorDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared for equality, so any extra flag on the dashboard intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        // The login screen must finish, so the dashboard does not sit on top of it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksTheFieldsInOrder() {
        // A mail of one space still gets the empty-mail message, so whitespace alone counts as no
        // mail.
        DoctorLoginActivity login = login(" ", "");
        tap(login, "LOGIN");
        assertEquals("Enter email id", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mail_edit, "check@login.test");
        tap(login, "LOGIN");
        assertEquals("Enter 12 Digit Serial Number", ShadowToast.getTextOfLatestToast());
        // Eleven digits wrapped in spaces pass the empty check but fail the twelve-character
        // check.
        type(login, R.id.devicenumber_edit, " 12345678901 ");
        tap(login, "LOGIN");
        assertEquals("Enter Correct 12 Digit Serial Number", ShadowToast.getTextOfLatestToast());
        // None of the three failed checks may open another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aDoctorStoredOnThisDeviceLogsInWithoutTheNetwork() {
        insertDoctor("local@login.test", "9000000001", "AA:BB:CC:00:00:01", "1");
        // Offline, only the local row can let this doctor in.
        TestHost.offline();
        // The spaces around the mail still match the stored row, so the mail is trimmed before the
        // local lookup.
        DoctorLoginActivity login = login(" local@login.test ", "AA:BB:CC:00:00:01");
        tap(login, "LOGIN");
        assertOpensDashboard(login);
        assertEquals("9000000001", session().getString("dnumber", ""));
        assertEquals("local@login.test", session().getString("dmail", ""));
        assertEquals("Dr local@login.test", session().getString("doctorname", ""));
        assertEquals("AA:BB:CC:00:00:01", session().getString("ddevicenumber", ""));
        // The session id is only checked to be non-empty.
        assertFalse(session().getString("id", "").isEmpty());
        assertEquals("true", session().getString("oldKey", ""));
        assertEquals(doctorKey("9000000001", "AA:BB:CC:00:00:01"), DatabaseHelper.password);
    }

    @Test
    public void aDoctorKnownToTheServerLogsInAndIsKeptOnThisDevice() {
        // The server profile carries "Clinic" and "Podiatrist", which the session checks below
        // read back.
        registeredOnServer("server@login.test", "9000000002", "AA:BB:CC:00:00:02");
        DoctorLoginActivity login = login("server@login.test", "AA:BB:CC:00:00:02");
        tap(login, "LOGIN");
        // The progress dialog is up with its text as soon as the tap returns, before the server
        // answers.
        assertEquals("Please Wait...", ((TextView) GlobalVar.progressDialog.findViewById(R.id.loading_text)).getText().toString());
        // Polls until the server reply has been handled and the screen has finished.
        TestHost.waitFor(login::isFinishing);
        assertFalse(GlobalVar.progressDialog.isShowing());
        assertOpensDashboard(login);
        assertEquals("9000000002", session().getString("dnumber", ""));
        assertEquals("Clinic", session().getString("dhospitalname", ""));
        assertEquals("Podiatrist", session().getString("dprofession", ""));
        assertEquals("true", session().getString("oldKey", ""));
        assertEquals(doctorKey("9000000002", "AA:BB:CC:00:00:02"), DatabaseHelper.password);
        // A server login also writes the local row, so a later offline login can find this doctor.
        String[] row = doctorRow("server@login.test");
        assertEquals("Dr server@login.test", row[0]);
        assertEquals("9000000002", row[1]);
    }

    @Test
    public void anUnknownDoctorSeesTheServersAnswer() {
        // This mail was never posted to the server, which answers with its own message.
        DoctorLoginActivity login = login("nobody@login.test", "AA:BB:CC:00:00:03");
        tap(login, "LOGIN");
        TestHost.waitFor(() -> "User does not exist".equals(shownMessage()));
        assertFalse(login.isFinishing());
        // A refused login writes nothing to the session.
        assertEquals("", session().getString("dnumber", ""));

        // Feeds the handler a connection error directly, so the network-failure message is checked
        // without a failing network.
        new LoginResponseHandler(login).onErrorResponse(new NoConnectionError());
        assertEquals("Unable to connect to the server. Please check your internet connection.", shownMessage());
        // Tapping the dialog's image closes it, after which no message is shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        assertNull(shownMessage());
    }

    @Test
    public void offlineAnUnknownDoctorIsAskedToTurnOnTheInternet() {
        // Offline, with no local row, the screen can neither check locally nor ask the server.
        TestHost.offline();
        DoctorLoginActivity login = login("nobody@login.test", "AA:BB:CC:00:00:04");
        tap(login, "LOGIN");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected text ends with a space, as the screen sets it.
        assertEquals("Please turn On internet connection ", ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString());
        dialog.findViewById(R.id.image).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRegistrationThatSucceedsBringsTheDoctorBackToLoginWithANote() {
        // Register needs no filled fields; it only opens the form.
        DoctorLoginActivity login = login("", "");
        tap(login, "REGISTER");
        Intent opened = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(DoctorRegistrationAcivity.class.getName(), opened.getComponent().getClassName());

        // The form is built from the intent the login screen sent, so it runs with the same
        // extras.
        DoctorRegistrationAcivity form = Robolectric.buildActivity(DoctorRegistrationAcivity.class, opened).setup().get();
        fill(form, "new@login.test", "9000000005", "AA:BB:CC:00:00:05");
        tap(form, "REGISTER");
        // The form finishes only after the server accepts the new doctor.
        TestHost.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Passes the form's result back to the login screen, which turns it into the note below.
        shadowOf(login).receiveResult(opened, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("Registered successfully. Please login.", shownMessage());
        // The server keeps the mobile number under "docmobileno" for the new mail.
        assertEquals("9000000005", BackendServer.doctors().stream()
                .filter(d -> d.get("docmailId").getAsString().equals("new@login.test")).findFirst().get().get("docmobileno").getAsString());
    }
}

/*
 * Drives AuthCallback's error paths on a real ConnectionBLEActivity. An unreachable sign-in and an
 * unwritable report path must each close the progress dialog and show an error dialog, with no new
 * screen and no toast.
 */
package app.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.example.BRITERO.ConnectionBLEActivity;
import com.example.BRITERO.pojo.FlynnAuthenticateRequest;
import com.example.BRITERO.utils.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.errors.ErrorMessages;
import support.TestHost;

/** The failure paths of the sign-in (14) and the report save (15); their successes are in the screens' tests. */
@RunWith(RobolectricTestRunner.class)
public class AuthCallbackTest extends TestHost {
    private static ConnectionBLEActivity screen() {
        ConnectionBLEActivity test = Robolectric.buildActivity(ConnectionBLEActivity.class, new Intent(TestHost.context(), ConnectionBLEActivity.class)
                .putExtra("legType", "Left").putExtra("isNextleg", "hide")).setup().get();
        // This drains any activity started during setup, so the later assertNull only sees what
        // the callback starts.
        shadowOf(test).getNextStartedActivity();
        // The dialog is opened here so the tests can check that the callback dismisses it.
        GlobalVar.showProgressDialog(test);
        return test;
    }

    @Test
    public void aSignInThatCannotBeReachedIsShownAndTheReportsStayClosed() {
        // Nothing answers on port 1 of the loopback address, so Retrofit calls onFailure.
        // getApiService caches its service on first use.
        System.setProperty("britero.signInUrl", "https://127.0.0.1:1/SignIn/");
        ConnectionBLEActivity test = screen();
        ErrorMessages.getApiService().authenticate(new FlynnAuthenticateRequest("demo", "pw")).enqueue(new AuthCallback(test, "r.pdf", 14));
        // The callback arrives later on the main looper, so the test waits for the dialog text.
        TestHost.waitFor(() -> shownMessage() != null && shownMessage().startsWith("Sign-in failed: "));
        assertFalse(GlobalVar.progressDialog.isShowing());
        assertNull(shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void aReportThatCannotBeSavedIsShownInsteadOfAPath() {
        ConnectionBLEActivity test = screen();
        // The subfolder does not exist under Downloads, so opening the file fails.
        new AuthCallback(test, "no-such-folder/r.pdf", 15).onResponse("%PDF-1.4".getBytes());
        assertTrue(shownMessage(), shownMessage().startsWith("Could not save the report: "));
        assertFalse(GlobalVar.progressDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(test.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "no-such-folder/r.pdf").exists());
    }
}

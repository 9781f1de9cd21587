/*
 * Drives GlobalVar's static dialog helpers on a real DoctorLoginActivity under Robolectric and
 * checks what each dialog shows and how it ends. The progress dialogs share
 * GlobalVar.progressDialog and progressCount, so the first test depends on its call order: one
 * plain show, two shows with a message, then two dismissals. The cancelable and blocking dialogs
 * differ in what a tap on their image does: one closes the dialog, the other finishes the
 * activity. The base URL test changes a system property and restores it in a finally block, so
 * later tests see the original value.
 */
package com.example.BRITERO.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.BRITERO.DoctorLoginActivity;
import com.example.BRITERO.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class GlobalVarTest extends TestHost {
    private DoctorLoginActivity activity;

    @Before
    public void screen() {
        // setup() takes the activity through create, start and resume, so dialogs built on it can
        // be shown. A new activity per test keeps isFinishing from carrying over between tests.
        activity = Robolectric.buildActivity(DoctorLoginActivity.class).setup().get();
    }

    /**
     * Each of the app's dialogs puts its message in a TextView with id loading_text, so this
     * helper reads the message of any of them.
     */
    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString();
    }

    @Test
    public void progressDialogsAreCountedAndTheLatestIsDismissed() {
        GlobalVar.showProgressDialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertSame(first, GlobalVar.progressDialog);
        assertTrue(first.isShowing());
        assertEquals("Loading.....", text(first));
        assertTrue(((ProgressBar) first.findViewById(R.id.progress_bar)).isIndeterminate());
        assertFalse(shadowOf(first).isCancelable());
        assertEquals(Gravity.BOTTOM, first.getWindow().getAttributes().gravity);

        // An empty message falls back to a default loading text that has one dot fewer than the
        // plain dialog's text.
        GlobalVar.showProgressDialogWithMessage(activity, "");
        assertEquals("Loading....", text(GlobalVar.progressDialog));
        GlobalVar.showProgressDialogWithMessage(activity, "Please Wait...");
        Dialog last = GlobalVar.progressDialog;
        assertEquals("Please Wait...", text(last));
        assertFalse(first.isShowing()); // an overlapping load replaces the dialog, none is left behind
        // Three shows without a dismissal leave the count at 1, not 3, so a single dismissal
        // brings it back to zero.
        assertEquals(1, GlobalVar.progressCount);

        GlobalVar.dismissProgressDialog();
        assertFalse(last.isShowing());
        assertEquals(0, GlobalVar.progressCount);
        GlobalVar.dismissProgressDialog(); // the stored one is already gone: nothing changes
        assertEquals(0, GlobalVar.progressCount);
    }

    @Test
    public void cancelableDialogClosesOnATapOfItsImage() {
        GlobalVar.showCancelableDialog(activity, "No data available");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No data available", text(dialog));
        assertTrue(shadowOf(dialog).isCancelable());
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        // The cancelable dialog is not a progress dialog and leaves the counter unchanged.
        assertEquals(0, GlobalVar.progressCount);
        dialog.findViewById(R.id.image).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void blockingDialogFinishesItsActivityOnATapOfItsImage() {
        GlobalVar.showBlockingDialog(activity, "Server error");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Server error", text(dialog));
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.findViewById(R.id.image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void baseUrlIsTheNativeSettingDecodedAndTrimmed() {
        String url = System.getProperty("britero.baseUrl");
        assertTrue(url.endsWith("/"));
        assertEquals(url, GlobalVar.getBaseUrl());
        try {
            // getBaseUrl drops a trailing newline in the property and still returns the URL ending
            // in '/'.
            System.setProperty("britero.baseUrl", url + "\n");
            assertEquals(url, GlobalVar.getBaseUrl());
        } finally {
            System.setProperty("britero.baseUrl", url);
        }
    }
}

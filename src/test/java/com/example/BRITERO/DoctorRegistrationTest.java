/*
 * Robolectric tests of the doctor registration form. They walk its checks in order and exercise
 * the profession picker's highlight and choice. They also cover the serial filled from a device
 * scan result, the policy link, a refused duplicate mail, and the registration response handler
 * fed replies directly. Each test builds a fresh form, and server state is read back through
 * `BackendServer.doctors()`.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.TimeoutError;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.ui2.RegistrationResponseHandler;
import app.ui2.SpecialtyAdapter;
import ble.BleDevice;
import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DoctorRegistrationTest extends DoctorScreens {
    /**
     * A new, started form with empty fields for each test.
     */
    private static DoctorRegistrationAcivity form() {
        return Robolectric.buildActivity(DoctorRegistrationAcivity.class).setup().get();
    }

    @Test
    public void registrationChecksTheFormInOrderAndSendsNothingUntilItIsComplete() {
        DoctorRegistrationAcivity form = form();
        // Steps through name, hospital, address, mail, mobile and serial, each check's message
        // shown in turn, ending with the missing profession.
        checksTheFormInOrder(form, "REGISTER", "order@register.test", "9000000010", "AA:BB:CC:00:00:10");
        // Typing the profession into its field satisfies that check, so the next tap reaches the
        // terms check.
        type(form, R.id.profession_list, "Podiatrist");
        tap(form, "REGISTER");
        assertEquals("Please Check Terms And Conditions", shownMessage());
        assertFalse(form.isFinishing());
        // While any check fails, no request goes out: the server holds no doctor with this mail.
        assertTrue(BackendServer.doctors().stream().noneMatch(d -> d.get("docmailId").getAsString().equals("order@register.test")));
    }

    @Test
    public void theProfessionPickerMarksTheChoiceAndFillsTheField() {
        DoctorRegistrationAcivity form = form();
        // Opens the picker from the field's placeholder text and taps "Podiatrist"; choosing
        // closes the picker.
        Dialog picker = pick(form, "Select Profession", "Podiatrist");
        assertFalse(picker.isShowing());
        assertEquals("Podiatrist", ((TextView) form.findViewById(R.id.profession_list)).getText().toString());

        // The field now reads "Podiatrist", so tapping that text reopens the picker.
        tap(form, "Podiatrist");
        picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.list_view);
        assertEquals(6, list.getAdapter().getItemCount());
        int highlighted = ContextCompat.getColor(form, R.color.highlight_text);
        // Only the rows laid out as children are checked, which may be fewer than the adapter's
        // six.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.text_profession);
            // For each row, the text color is the highlight color exactly when the row is the
            // current choice; the row text names the failing row.
            assertEquals(row.getText().toString(), "Podiatrist".contentEquals(row.getText()), row.getCurrentTextColor() == highlighted);
        }
        // The close button dismisses the picker without changing the field.
        picker.findViewById(R.id.close_dialog).performClick();
        assertFalse(picker.isShowing());

        // Building another adapter leaves the shown list's adapter in place; its callback fails
        // the test if anything ever calls it.
        new SpecialtyAdapter(new ArrayList<>(Arrays.asList("Surgeon")), other -> fail(other), "Surgeon"); // a newer picker
        assertEquals(6, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.text_profession).performClick();
        // The first row chooses "Diabetologist" and writes it into the field.
        assertEquals("Diabetologist", ((TextView) form.findViewById(R.id.profession_list)).getText().toString());
    }

    @Test
    public void theSerialComesFromTheDeviceScanAndThePolicyOpensInTheBrowser() {
        DoctorRegistrationAcivity form = form();
        // Tapping the serial field opens the scan screen for a result instead of taking typed
        // input.
        form.findViewById(R.id.devicenumber_edit).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SearchBLEDevicesActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("Register", scan.intent.getStringExtra("fromScreen"));
        // A device with signal -50 and an empty scan record; its address becomes the serial.
        BleDevice device = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF"), -50, new byte[0], 0);
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("key_data", device));
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()); // no device in the reply: the serial stays
        assertEquals("AA:BB:CC:DD:EE:FF", ((TextView) form.findViewById(R.id.devicenumber_edit)).getText().toString());

        // The policy link opens a view intent for the web page rather than a screen of the app.
        tap(form, "Privacy Policy");
        Intent browser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://devices.example/privacy-policy/", browser.getDataString());
    }

    @Test
    public void aMailAlreadyRegisteredIsRefusedWithTheServersMessage() {
        registeredOnServer("taken@register.test", "9000000011", "AA:BB:CC:00:00:11");
        DoctorRegistrationAcivity form = form();
        // Only the mail repeats; the mobile number and serial differ, and the server still
        // refuses.
        fill(form, "taken@register.test", "9000000012", "AA:BB:CC:00:00:12");
        tap(form, "REGISTER");
        TestHost.waitFor(() -> "User already exists".equals(shownMessage()));
        assertFalse(form.isFinishing());
        // The refused request adds no second record for the mail.
        assertEquals(1, BackendServer.doctors().stream().filter(d -> d.get("docmailId").getAsString().equals("taken@register.test")).count());
    }

    @Test
    public void aReplyCarryingTheProfileIsStoredAndShownAndBadRepliesAreReported() throws Exception {
        DoctorRegistrationAcivity form = form();
        // Drives the handler directly, so each reply shape is tested without the network.
        RegistrationResponseHandler handler = new RegistrationResponseHandler(form);
        // A reply with only a message shows that message.
        handler.onResponse(new JSONObject().put("Message", "Success"));
        assertEquals("Success", shownMessage());
        // A reply with no message at all shows "Server error".
        handler.onResponse(new JSONObject());
        assertEquals("Server error", shownMessage());
        handler.onErrorResponse(new TimeoutError());
        assertEquals("Connection timed out. Please try again.", shownMessage());
        // None of these replies closes the form.
        assertFalse(form.isFinishing());

        // A reply with the full profile is saved into the session and its message is shown in a
        // separate note dialog.
        handler.onResponse(new JSONObject().put("Id", "41").put("ClinicName", "Clinic 41").put("ClinicAddress", "Road 41")
                .put("docmobileno", "9000000041").put("docmailId", "id@register.test").put("Qualification", "Podiatrist")
                .put("DeviceNo", "AA:BB:CC:00:00:41").put("Message", "Welcome"));
        assertEquals("41", session().getString("id", ""));
        assertEquals("9000000041", session().getString("dnumber", ""));
        assertEquals("AA:BB:CC:00:00:41", session().getString("ddevicenumber", ""));
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals("Welcome", ((TextView) note.findViewById(R.id.logout_text)).getText().toString());
        note.findViewById(R.id.close_view).performClick();
        assertFalse(note.isShowing());
        // Closing the note finishes the form with a cancelled result.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }
}

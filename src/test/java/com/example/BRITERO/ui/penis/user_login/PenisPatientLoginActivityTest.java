/*
 * Robolectric tests of the patient login screen: the default birth year and age, the two number
 * pickers that keep year and age in step, the lookup that opens either the dashboard or
 * registration, the saved-patient shortcut, and logout. A doctor is signed in first in each test.
 * Ages are checked relative to the current year, so the expectations hold in any year.
 */
package com.example.BRITERO.ui.penis.user_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.BRITERO.DoctorLoginActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.ui.penis.PenisScreens;
import com.example.BRITERO.ui.penis.user_dashboard.PenisPatientDashboardActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import ble.BleDevice;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PenisPatientLoginActivityTest extends PenisScreens {
    /**
     * Read once when the class loads. Every year and date expectation is derived from it; for
     * example, with YEAR 2025 the default age 30 gives 1995 and "1995-01-01".
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private static PenisPatientLoginActivity open(BleDevice device) {
        return Robolectric.buildActivity(PenisPatientLoginActivity.class,
                PenisPatientLoginActivity.createIntent(TestHost.context(), device)).setup().get();
    }

    /**
     * Returns the most recent dialog, which is the picker the tap just opened.
     */
    private static Dialog tapPicker(PenisPatientLoginActivity login, int field) {
        login.findViewById(field).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensWithGreetingDefaultAgeAndNotices() {
        doctor("login-open@test");
        PenisPatientLoginActivity login = open(device());
        // The greeting names the signed-in doctor by the address given to doctor().
        assertEquals("Hi\tDr login-open@test,\nWelcome back", text(login, R.id.greetingText));
        assertEquals(String.valueOf(YEAR - 30), text(login, R.id.year_input));
        assertEquals("30", text(login, R.id.dob_input));
        assertEquals((YEAR - 30) + "-01-01", login.defaultDob);
        assertEquals(View.GONE, login.findViewById(R.id.saved_record).getVisibility());
        // The notice is expected visible here and hidden after TestHost.offline() below.
        assertEquals(View.VISIBLE, login.findViewById(R.id.no_internet_notice).getVisibility());
        assertFalse(login.isFinishing());

        // a saved patient the database no longer has is not offered
        session().edit().putString("cno", "7100000001").putString("dob", "1980-01-01").commit();
        TestHost.offline();
        login = open(device());
        assertEquals(View.GONE, login.findViewById(R.id.saved_record).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.no_internet_notice).getVisibility());
        // Without a device, the screen finishes itself.
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void yearAndAgePickersKeepBothFieldsInStep() {
        doctor("login-picker@test");
        PenisPatientLoginActivity login = open(device());
        Dialog dialog = tapPicker(login, R.id.year_input);
        NumberPicker picker = dialog.findViewById(R.id.number_picker);
        assertEquals("Select Year", ((TextView) dialog.findViewById(R.id.picker_title)).getText().toString());
        // The year picker spans YEAR-150 to YEAR-1, so ages 1 to 150 are reachable, matching the
        // age picker's range below. It does not wrap and cannot be dismissed by cancel.
        assertEquals(YEAR - 150, picker.getMinValue());
        assertEquals(YEAR - 1, picker.getMaxValue());
        assertEquals(YEAR - 30, picker.getValue());
        assertFalse(picker.getWrapSelectorWheel());
        assertFalse(shadowOf(dialog).isCancelable());
        picker.setValue(YEAR - 40);
        dialog.findViewById(R.id.picker_ok).performClick();
        assertFalse(dialog.isShowing());
        // Picking YEAR-40 sets the age to 40 and the default date of birth to January 1 of that
        // year.
        assertEquals(String.valueOf(YEAR - 40), text(login, R.id.year_input));
        assertEquals("40", text(login, R.id.dob_input));
        assertEquals((YEAR - 40) + "-01-01", login.defaultDob);

        dialog = tapPicker(login, R.id.dob_input);
        picker = dialog.findViewById(R.id.number_picker);
        assertEquals(1, picker.getMinValue());
        assertEquals(150, picker.getMaxValue());
        assertEquals(40, picker.getValue());
        picker.setValue(25);
        // Cancel discards the new value and keeps the age at 40.
        dialog.findViewById(R.id.picker_cancel).performClick();
        assertEquals("40", text(login, R.id.dob_input));

        dialog = tapPicker(login, R.id.dob_input);
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(25);
        dialog.findViewById(R.id.picker_ok).performClick();
        assertEquals("25", text(login, R.id.dob_input));
        // Confirming age 25 moves the year to YEAR-25 and the date to its January 1.
        assertEquals(String.valueOf(YEAR - 25), text(login, R.id.year_input));
        assertEquals((YEAR - 25) + "-01-01", login.defaultDob);
    }

    @Test
    public void loginFindsThePatientOrOpensRegistration() {
        doctor("login-link@test");
        patient("7100000002", "Ann", (YEAR - 30) + "-06-15", "Prediabetes");
        BleDevice device = device();
        PenisPatientLoginActivity login = open(device);

        // An empty patient ID is rejected with a message, and nothing is started.
        login.findViewById(R.id.register_link).performClick();
        assertEquals("Enter valid Patient ID.", shownMessage());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.mobile_number_input, "7100000099");
        login.findViewById(R.id.register_link).performClick();
        Intent registration = shadowOf(login).getNextStartedActivity();
        assertEquals(PenisPatientRegistrationActivity.class.getName(), screen(registration));
        assertEquals("7100000099", registration.getStringExtra("number"));
        // An unknown number goes to registration with the default January 1 birth date of the
        // default age 30.
        assertEquals((YEAR - 30) + "-01-01", registration.getStringExtra("dob"));
        assertEquals("for_register", registration.getStringExtra("status"));

        type(login, R.id.mobile_number_input, "7100000002");
        login.findViewById(R.id.register_link).performClick();
        // A known number opens the dashboard and fills the session from the stored patient. The
        // date is the stored "-06-15", not the January 1 default.
        Intent dashboard = shadowOf(login).getNextStartedActivity();
        assertEquals(PenisPatientDashboardActivity.class.getName(), screen(dashboard));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, dashboard.getFlags());
        assertEquals(device.getAddress(), ((BleDevice) dashboard.getParcelableExtra("key_data")).getAddress());
        assertEquals("Ann", session().getString("uname", ""));
        assertEquals("7100000002", session().getString("cno", ""));
        assertEquals((YEAR - 30) + "-06-15", session().getString("dob", ""));
        assertEquals("Prediabetes", session().getString("dib", ""));
        assertFalse(session().getString("patient_id", "").isEmpty());
    }

    @Test
    public void savedRecordLogsInAndContinueRegisters() {
        doctor("login-saved@test");
        patient("7100000003", "Bob", "1970-02-02", "");
        // A session naming an existing patient makes the saved-record row visible. Tapping it logs
        // that patient in.
        session().edit().putString("cno", "7100000003").putString("dob", "1970-02-02").putString("patient_id", "1").commit();
        PenisPatientLoginActivity login = open(device());
        assertEquals(View.VISIBLE, login.findViewById(R.id.saved_record).getVisibility());
        login.findViewById(R.id.saved_record).performClick();
        assertEquals(PenisPatientDashboardActivity.class.getName(), screen(shadowOf(login).getNextStartedActivity()));
        assertEquals("Bob", session().getString("uname", ""));

        type(login, R.id.mobile_number_input, "7100000004");
        ((ViewGroup) login.findViewById(R.id.continue_button)).getChildAt(0).performClick();
        Intent registration = shadowOf(login).getNextStartedActivity();
        assertEquals(PenisPatientRegistrationActivity.class.getName(), screen(registration));
        assertEquals("7100000004", registration.getStringExtra("number"));
        assertEquals("for_register", registration.getStringExtra("status"));
    }

    @Test
    public void logoutForgetsEveryoneAndOpensDoctorLogin() {
        doctor("login-logout@test");
        session().edit().putString("cno", "7100000005").commit();
        PenisPatientLoginActivity login = open(device());
        login.findViewById(R.id.go_back_link).performClick();
        // Logout clears every session key, not only the patient's, and then opens the doctor
        // login.
        assertTrue(session().getAll().isEmpty());
        assertEquals(DoctorLoginActivity.class.getName(), screen(shadowOf(login).getNextStartedActivity()));
    }
}

/*
 * Robolectric tests of the patient form in its two modes: "for_register", which starts from the
 * values login passes and saves a new patient, and "for_edit_profile", which shows the session
 * patient and saves changes. The tests cover the examination date picker with its ban on future
 * dates, and the order in which submit checks the fields. Each opened form receives number
 * "7200000000" and birth date "1990-07-07". A doctor is signed in first.
 */
package com.example.BRITERO.ui.penis.user_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.example.BRITERO.R;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.ui.penis.PenisScreens;
import com.example.BRITERO.ui.penis.user_dashboard.PenisPatientDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ble.BleDevice;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PenisPatientRegistrationActivityTest extends PenisScreens {
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private static PenisPatientRegistrationActivity open(String status, BleDevice device) {
        return Robolectric.buildActivity(PenisPatientRegistrationActivity.class, PenisPatientRegistrationActivity.createIntent(
                TestHost.context(), "7200000000", "1990-07-07", status, device)).setup().get();
    }

    private static void submit(PenisPatientRegistrationActivity form) {
        form.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void registerModeStartsFromTheLoginValues() {
        doctor("reg-open@test");
        PenisPatientRegistrationActivity form = open("for_register", device());
        assertEquals("REGISTER TO GET STARTED", text(form, R.id.submit_button));
        assertEquals("", text(form, R.id.name_input));
        // In register mode the form shows its own number, DEVICE followed by 13 digits, not the
        // number passed in.
        assertTrue(text(form, R.id.mobile_view).matches(DEVICE + "\\d{13}"));
        assertEquals("1990", text(form, R.id.year_input));
        // The age is the year difference only, so "1990-07-07" shows YEAR-1990 (35 in 2025)
        // whatever the month.
        assertEquals(String.valueOf(YEAR - 1990), text(form, R.id.dob_input));
        assertEquals("1990-07-07", form.selectedDob);
        // The examination date defaults to today in yyyy-MM-dd under the default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), text(form, R.id.registration_date_input));
        assertTrue(open("for_register", null).isFinishing());
        // without a date of birth the form opens with none chosen
        assertEquals("", Robolectric.buildActivity(PenisPatientRegistrationActivity.class, PenisPatientRegistrationActivity.createIntent(
                TestHost.context(), "7200000000", null, "for_register", device())).setup().get().selectedDob);

        // the year picker of this form sets the date of birth it saves
        form.findViewById(R.id.year_input).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(YEAR - 50);
        dialog.findViewById(R.id.picker_ok).performClick();
        assertEquals("50", text(form, R.id.dob_input));
        assertEquals((YEAR - 50) + "-01-01", form.selectedDob);
    }

    @Test
    public void examinationDateComesFromThePicker() {
        doctor("reg-date@test");
        PenisPatientRegistrationActivity form = open("for_register", device());
        form.findViewById(R.id.registration_date_input).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's upper limit is no later than now.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // Months count from 0, so (2023, 0, 5) becomes "2023-01-05". The set callback is posted,
        // so the main looper is idled before the field is read.
        picker.updateDate(2023, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2023-01-05", text(form, R.id.registration_date_input));

        // Calling the listener directly skips the picker's limit. The form must still reject next
        // year's date and keep the earlier one.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), YEAR + 1, 0, 1);
        assertEquals("Cannot select future date", shownMessage());
        assertEquals("2023-01-05", text(form, R.id.registration_date_input));
    }

    @Test
    public void registerChecksTheFormInOrderThenSavesAndOpensTheDashboard() {
        doctor("reg-save@test");
        BleDevice device = device();
        PenisPatientRegistrationActivity form = open("for_register", device);
        // Submit checks name, then examination date, then history, then duplicate number, stopping
        // at the first failure.
        submit(form);
        assertEquals("Enter your Name", shownMessage());
        type(form, R.id.name_input, "Carl");
        type(form, R.id.registration_date_input, "");
        submit(form);
        assertEquals("Date of Examination", shownMessage());
        type(form, R.id.registration_date_input, "2024-02-02");
        submit(form);
        assertEquals("Select Relevant History", shownMessage());
        ((Spinner) form.findViewById(R.id.gender_spinner)).setSelection(2);
        String mobile = text(form, R.id.mobile_view);
        // A patient saved under the form's own number makes the last check fail, and nothing is
        // started.
        patient(mobile, "Someone", "1990-01-01", "");
        submit(form);
        assertEquals("Phone number already exist, please login", shownMessage());
        assertNull(shadowOf(form).getNextStartedActivity());

        // A fresh form generates a new number, so it is read again. The default date of today
        // satisfies the date check.
        form = open("for_register", device);
        type(form, R.id.name_input, "Carl");
        ((Spinner) form.findViewById(R.id.gender_spinner)).setSelection(2);
        mobile = text(form, R.id.mobile_view);
        submit(form);
        // The patient is stored with the birth date passed in. Spinner position 2 is saved as the
        // diabetes_type_1 text, with upload status "0".
        Registerdata saved = db().getRegisterPatient(mobile, "1990-07-07", DOCTOR);
        assertEquals("Carl", saved.getName());
        assertEquals("1990-07-07", saved.getDob());
        assertEquals("Male", saved.getGender());
        assertEquals(form.getString(R.string.diabetes_type_1), saved.getDiabetestype());
        assertEquals("0", saved.getUploadStatus());
        assertEquals(mobile, session().getString("cno", ""));
        Intent dashboard = shadowOf(form).getNextStartedActivity();
        assertEquals(PenisPatientDashboardActivity.class.getName(), screen(dashboard));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, dashboard.getFlags());
        assertEquals(device.getAddress(), ((BleDevice) dashboard.getParcelableExtra("key_data")).getAddress());
    }

    @Test
    public void editModeShowsTheSessionPatientAndSavesChanges() {
        doctor("reg-edit@test");
        patient("7200000001", "Dan", "1985-05-05", "Diabetes Type 2");
        session().edit().putString("uname", "Dan").putString("cno", "7200000001").putString("doe", "2024-03-01")
                .putString("dob", "1985-05-05").putString("dib", "Diabetes Type 2").commit();
        PenisPatientRegistrationActivity form = open("for_edit_profile", device());
        assertEquals("SAVE CHANGES", text(form, R.id.submit_button));
        assertEquals("Dan", text(form, R.id.name_input));
        assertEquals("7200000001", text(form, R.id.mobile_view));
        assertEquals("2024-03-01", text(form, R.id.registration_date_input));
        assertEquals("1985", text(form, R.id.year_input));
        assertFalse(form.findViewById(R.id.year_input).isEnabled());
        assertFalse(form.findViewById(R.id.dob_input).isEnabled());
        Spinner history = form.findViewById(R.id.gender_spinner);
        // The stored "Diabetes Type 2" selects position 1. Year and age are locked in edit mode.
        assertEquals(1, history.getSelectedItemPosition());

        type(form, R.id.name_input, "");
        submit(form);
        assertEquals("Enter your Name", shownMessage());
        type(form, R.id.name_input, "Dana");
        // Position 0 fails the history check. Position 3 saves as the prediabetes text.
        history.setSelection(0);
        submit(form);
        assertEquals("Select Relevant History", shownMessage());
        history.setSelection(3);
        submit(form);
        // In edit mode a successful save finishes the form instead of starting the dashboard.
        assertTrue(form.isFinishing());
        Registerdata saved = db().getRegisterPatient("7200000001", "1985-05-05", DOCTOR);
        assertEquals("Dana", saved.getName());
        assertEquals(form.getString(R.string.prediabetes), saved.getDiabetestype());
        assertEquals("Dana", session().getString("uname", ""));
    }
}

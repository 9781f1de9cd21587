/*
 * Tests the patient login screen for a logged-in doctor. It covers the year, age and date pickers
 * that set the date of birth. IDs made on the device are matched against local records, and other
 * IDs are looked up on the server. The sync entry needs stored patients and a connection. It also
 * covers registration, logout and back. `pick` drives one picker dialog, and `logIn` types an ID,
 * taps the link, lets queued work run and returns the intent it started, or null.
 */
package com.example.BRITERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.BRITERO.pojo.Registerdata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PatientLoginActivityTest extends PatientScreens {

    /** Opens the year or age picker, checks its title and range, turns it to value and confirms (or cancels). */
    private static void pick(PatientLoginActivity login, int field, String title, int min, int max, int value, int button) {
        login.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_year_title)).getText().toString());
        NumberPicker picker = dialog.findViewById(R.id.year_number_picker);
        // The picker's bounds are compared as one "min..max" string, so a wrong bound shows both
        // ends in the failure.
        assertEquals(min + ".." + max, picker.getMinValue() + ".." + picker.getMaxValue());
        picker.setValue(value);
        // The button is either OK or cancel, and the dialog closes in both cases.
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    private static Intent logIn(PatientLoginActivity login, String id) {
        login.numberEditText.setText(id);
        login.findViewById(R.id.tv_link).performClick();
        // idle lets the posted work of the login tap run before the started intent is read.
        idle();
        return shadowOf(login).getNextStartedActivity();
    }

    private static Intent started(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensOnDefaultAgeAndPicksBirthYearAgeAndDate() {
        doctor("login-pick@patient.test");
        PatientLoginActivity login = open(PatientLoginActivity.class);
        assertEquals("Hi\tDr login-pick@patient.test,\nWelcome back", text(login, R.id.welcome_name));
        // The screen opens on a default age of 30, so the year field reads YEAR minus 30.
        assertEquals((YEAR - 30) + " 30", text(login, R.id.et_year) + " " + text(login, R.id.et_age));
        // With no saved patient, the quick check-sync entry is hidden, while the patient-sync
        // entry shows because the test is online.
        assertEquals(View.GONE, login.findViewById(R.id.tv_check_server_sync).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_patient_login).getVisibility());

        // Years run from YEAR−150 to YEAR−1. Picking 1980 sets the age to YEAR−1980 and the date
        // of birth to the first of January 1980.
        pick(login, R.id.et_year, "Select Year", YEAR - 150, YEAR - 1, 1980, R.id.tv_ok);
        assertEquals("" + (YEAR - 1980), text(login, R.id.et_age));
        assertEquals("1980-01-01", login.dateOfBirth);
        // Ages run from 1 to 150. Picking 40 sets the year to YEAR−40, again on the first of
        // January.
        pick(login, R.id.et_age, "Select Age", 1, 150, 40, R.id.tv_ok);
        assertEquals("" + (YEAR - 40), text(login, R.id.et_year));
        assertEquals((YEAR - 40) + "-01-01", login.dateOfBirth);
        // Cancel leaves the previous year in place.
        pick(login, R.id.et_year, "Select Year", YEAR - 150, YEAR - 1, 1990, R.id.tv_cancel);
        assertEquals("" + (YEAR - 40), text(login, R.id.et_year));

        // A full date picked in the calendar sets the shown date and also updates the year and age
        // fields.
        pickDate(login.findViewById(R.id.tv_dob), 1975, 5, 9);
        assertEquals("1975-05-09", login.dateOfBirth);
        assertEquals("1975-05-09", text(login, R.id.tv_dob));
        assertEquals("1975 " + (YEAR - 1975), text(login, R.id.et_year) + " " + text(login, R.id.et_age));
    }

    @Test
    public void deviceMadeIdLogsInFromTheLocalRecordsOrOpensRegistration() {
        doctor("login-local@patient.test");
        // The ID starts with the device number, which makes it a device-made ID that is checked
        // against the local records.
        String id = DEVICE + "1700000000001";
        db().insertPatient(patient(id, "Asha", "1980-03-04"));
        PatientLoginActivity login = open(PatientLoginActivity.class);
        // An empty ID starts nothing and asks for a valid patient ID.
        assertNull(logIn(login, ""));
        assertEquals("Enter valid Patient ID.", shownMessage());

        // The stored record has birth year 1980 but the form still holds the default year YEAR−30.
        // No record matches, so registration opens with that default date of birth and the typed
        // ID.
        Intent registration = started(logIn(login, id), PatientRegistrationAcivity.class);
        assertEquals("for_register " + (YEAR - 30) + "-01-01 " + id,
                registration.getStringExtra("status") + " " + registration.getStringExtra("dob") + " " + registration.getStringExtra("number"));

        // With 1980 picked, the lookup by ID, year and doctor finds the record, and login goes
        // home.
        pick(login, R.id.et_year, "Select Year", YEAR - 150, YEAR - 1, 1980, R.id.tv_ok);
        Intent home = started(logIn(login, id), HomeActivity.class);
        // Both bits of the mask must be set on the home intent.
        assertEquals(0x14000000, home.getFlags() & 0x14000000);
        assertTrue(home.hasExtra("key_data"));
        // The session is filled from the stored record: name, number, date of birth and medication
        // fields.
        assertEquals("Asha " + id + " 1980-03-04 Yes Metformin", session().getString("uname", "") + " " + session().getString("cno", "") + " "
                + session().getString("dob", "") + " " + session().getString("under_medication", "") + " " + session().getString("medication_message", ""));
        // patient_id holds the local record's id.
        assertEquals(db().getRegisterPatient(id, "1980", dnumber()).getId(), session().getString("patient_id", ""));

        // The next visit offers the saved patient, who logs in with the stored number and date of birth.
        PatientLoginActivity again = open(PatientLoginActivity.class);
        // After a login, the next visit shows the check-sync entry, which logs the saved patient
        // straight in.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_check_server_sync).getVisibility());
        again.findViewById(R.id.tv_check_server_sync).performClick();
        started(shadowOf(again).getNextStartedActivity(), HomeActivity.class);
    }

    @Test
    public void otherIdsAreLookedUpOnTheServer() {
        String mail = "login-server@patient.test";
        doctor(mail);
        synced(mail, "SRV-LOGIN-1", "Ravi", "2024-05-06");
        session().edit().putString("under_medication", "Yes").putString("medication_message", "Metformin").commit(); // the previous patient's
        PatientLoginActivity login = open(PatientLoginActivity.class);
        // An unknown ID that is not device-made is looked up on the server and ends in the
        // "Patient not found" toast.
        assertNull(logIn(login, "SRV-LOGIN-404"));
        TestHost.waitFor(() -> "Patient not found".equals(ShadowToast.getTextOfLatestToast()));
        // An ID containing a slash makes the lookup fail with "Server error".
        assertNull(logIn(login, "SRV/LOGIN"));
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));

        logIn(login, "SRV-LOGIN-1");
        TestHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        started(shadowOf(login).getNextStartedActivity(), HomeActivity.class);
        // The lookup goes to the v7 patient path built from the doctor mail and the ID, with mail
        // and device as credentials.
        assertTrue(BackendServer.credentials("v7/patient/" + mail + "/SRV-LOGIN-1").contains(mail + ":" + DEVICE));
        // The session is refilled from the server record. Upload status is 1, and medication reads
        // No with an empty message, replacing the previous patient's Yes and Metformin.
        assertEquals("Ravi SRV-LOGIN-1 1970-02-03 1 No ", session().getString("uname", "") + " " + session().getString("cno", "") + " "
                + session().getString("dob", "") + " " + session().getString("uploadstatus", "") + " " + session().getString("under_medication", "")
                + " " + session().getString("medication_message", ""));
        // The server record is also cached locally with its name, date of birth and upload status
        // 1.
        Registerdata stored = db().getRegisterPatient("SRV-LOGIN-1", "1970-02-03", dnumber());
        assertEquals("Ravi 1970-02-03 1", stored.getName() + " " + stored.getDob() + " " + stored.getUploadStatus());
    }

    @Test
    public void syncScreenNeedsStoredPatientsAndTheNetwork() {
        doctor("login-sync@patient.test");
        PatientLoginActivity login = open(PatientLoginActivity.class);
        // With no stored patients, the sync entry only says "No data available". After one patient
        // is inserted, it opens the sync screen.
        login.findViewById(R.id.tv_patient_login).performClick();
        assertEquals("No data available", shownMessage());
        db().insertPatient(patient(DEVICE + "2", "Meera", "1990-01-01"));
        login.findViewById(R.id.tv_patient_login).performClick();
        started(shadowOf(login).getNextStartedActivity(), OfflineTestReportActivity.class);

        offline();
        // Offline, the sync entry is hidden.
        assertEquals(View.GONE, open(PatientLoginActivity.class).findViewById(R.id.tv_patient_login).getVisibility());
    }

    @Test
    public void registersGoesBackAndLogsTheDoctorOut() {
        doctor("login-nav@patient.test");
        PatientLoginActivity login = open(PatientLoginActivity.class);
        login.numberEditText.setText("NEW-1");
        ((ViewGroup) login.findViewById(R.id.getstarted)).getChildAt(0).performClick();
        Intent registration = started(shadowOf(login).getNextStartedActivity(), PatientRegistrationAcivity.class);
        assertEquals("for_register " + (YEAR - 30) + "-01-01 NEW-1",
                registration.getStringExtra("status") + " " + registration.getStringExtra("dob") + " " + registration.getStringExtra("number"));

        tap(login, "Logout");
        // Logout clears every session key and opens doctor login.
        assertTrue(session().getAll().isEmpty());
        started(shadowOf(login).getNextStartedActivity(), DoctorLoginActivity.class);
        // The age_inc control finishes the screen.
        login.findViewById(R.id.age_inc).performClick();
        assertTrue(login.isFinishing());
        // Built from a bare intent, the login screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PatientLoginActivity.class, new Intent(TestHost.context(), PatientLoginActivity.class)).setup().get().isFinishing());
    }
}

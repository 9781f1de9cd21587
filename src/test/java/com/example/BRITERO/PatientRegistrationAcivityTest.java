/*
 * Tests the patient registration form. Online, it checks fields in a fixed order and saves to the
 * server and locally. Offline, it saves locally and then refuses a second save for the same ID. In
 * edit mode it reads the profile from the session, keeps year and age locked, survives a failed
 * save, and saves changes. `register` opens the new-patient form, `submit` returns the message
 * that one tap produces, and `onServer` reads fields of the backend's copy of a patient.
 */
package com.example.BRITERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.BRITERO.pojo.Registerdata;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PatientRegistrationAcivityTest extends PatientScreens {

    private static PatientRegistrationAcivity register(String dob) {
        // The form makes its own patient ID from the device number, so the "typed" number passed
        // here does not become the ID.
        return open(PatientRegistrationAcivity.class, "status", "for_register", "name", "", "dob", dob, "number", "typed");
    }

    private static String submit(PatientRegistrationAcivity form) {
        form.submitText.performClick();
        // idle runs the validation posted by the tap before the shown message is read.
        idle();
        return shownMessage();
    }

    /** These values of the patient the server holds under this number. */
    private static String onServer(String mobile, String... keys) {
        StringBuilder text = new StringBuilder();
        for (JsonObject p : BackendServer.patients()) {
            // The match on the mobile number is part of the loop condition, so non-matching
            // patients add nothing. The chosen values are joined by single spaces in key order.
            for (int i = 0; p.get("MobileNumber").getAsString().equals(mobile) && i < keys.length; i++) {
                text.append(i == 0 ? "" : " ").append(p.get(keys[i]).getAsString());
            }
        }
        return text.toString();
    }

    /** Opens the year or age picker of the form, turns it to value and confirms. */
    private static void pick(View field, String title, int min, int max, int from, int value) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.edt)).getText().toString());
        NumberPicker picker = dialog.findViewById(R.id.year_new);
        // Besides the bounds, the dialog must open on the value the form currently holds.
        assertEquals(min + ".." + max + " at " + from, picker.getMinValue() + ".." + picker.getMaxValue() + " at " + picker.getValue());
        picker.setValue(value);
        dialog.findViewById(R.id.tv_done).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registersOnlineAfterCheckingTheFormInOrder() {
        doctor("reg-online@patient.test");
        PatientRegistrationAcivity form = register("1980-03-04");
        String id = form.patientIdText.getText().toString();
        // The generated ID is the device number followed by at least one more character.
        assertTrue(id.startsWith(DEVICE) && id.length() > DEVICE.length());
        // A passed date of birth fills the birth year and the age (YEAR−1980), and the examination
        // date defaults to today.
        assertEquals("REGISTER TO GET STARTED 1980 " + (YEAR - 1980) + " " + LocalDate.now(), form.submitText.getText() + " "
                + form.birthYearEdit.getText() + " " + form.ageEdit.getText() + " " + form.doeEdit.getText());
        assertEquals(View.GONE, form.medicationLayout.getVisibility());
        assertEquals(View.GONE, form.optionalLayout.getVisibility());

        // Each tap reports only the first missing field, in this order: name, then ulcer history,
        // then diabetes type.
        assertEquals("Enter your Name", submit(form));
        form.nameEdit.setText("Kavya");
        assertEquals("Select Your Previous Ulcer History", submit(form));
        form.ulcerYesText.performClick();
        assertEquals("Select Your Diabete Type", submit(form));
        // Spinner position 1 is saved as the type-2 string on the server.
        form.diabetesTypeSpinner.setSelection(1);
        form.femaleText.performClick();
        // Answering yes to medication shows the message field.
        form.medicationYesText.performClick();
        assertEquals(View.VISIBLE, form.medicationLayout.getVisibility());
        form.medicationMessageEdit.setText("Insulin");
        form.submitText.performClick();

        // Saving runs in the background, so the test waits for the home intent.
        TestHost.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Data Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The server holds every form value, with HistoryStatus 0 for a new patient.
        assertEquals("Kavya 1980-03-04 Female Yes " + form.getString(R.string.diabetes_type_2) + " Yes Insulin 0",
                onServer(id, "FullName", "DateOfBirth", "gender", "ulcerhistory", "diabetistype", "underMedication", "medicationMessage", "HistoryStatus"));
        assertEquals(id, session().getString("cno", ""));
        // The online save marks the local row "1" and leaves no unsynced patients for this doctor.
        assertEquals("1", db().getRegisterPatient(id, "1980", dnumber()).getPatientUnsyncStatus());
        assertEquals(0, db().countUnsyncedPatients(dnumber()));
    }

    @Test
    public void pickedBirthYearAgeAndExaminationDateAreSavedOffline() {
        doctor("reg-offline@patient.test");
        // With an empty date of birth the year field stays blank, yet the year picker still opens
        // at YEAR−30.
        PatientRegistrationAcivity form = register("");
        String id = form.patientIdText.getText().toString();
        assertEquals("", form.birthYearEdit.getText().toString());
        pick(form.birthYearEdit, "Select Year", YEAR - 150, YEAR - 1, YEAR - 30, 1975);
        assertEquals("" + (YEAR - 1975), form.ageEdit.getText().toString());
        // Picking 1975 makes the age YEAR−1975, where the age picker then opens. Picking age 50
        // sets the year to YEAR−50.
        pick(form.ageEdit, "Select Age", 1, 150, YEAR - 1975, 50);
        assertEquals("" + (YEAR - 50), form.birthYearEdit.getText().toString());

        pickDate(form.doeEdit, 2024, 1, 15);
        assertEquals("2024-01-15", form.doeEdit.getText().toString());

        form.nameEdit.setText("Ira");
        form.ulcerNoText.performClick();
        // Spinner position 3 is saved as prediabetes. Answering no after yes hides the medication
        // field again.
        form.diabetesTypeSpinner.setSelection(3);
        form.medicationYesText.performClick();
        form.medicationNoText.performClick();
        assertEquals(View.GONE, form.medicationLayout.getVisibility());
        offline();
        // Offline, the save shows no message, only the saved toast, and then goes home.
        assertNull(submit(form));
        assertEquals("Data Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        Registerdata stored = db().getRegisterPatient(id, "" + (YEAR - 50), dnumber());
        // The stored row uses the first of January of the picked year, the picked examination
        // date, Male for gender and status "0".
        assertEquals((YEAR - 50) + "-01-01 2024-01-15 Male No No " + form.getString(R.string.prediabetes) + " 0", stored.getDob() + " " + stored.getDoe()
                + " " + stored.getGender() + " " + stored.getUlcerHistory() + " " + stored.getUnderMedication() + " " + stored.getDiabetestype() + " "
                + stored.getPatientUnsyncStatus());
        assertEquals((YEAR - 50) + "-01-01", session().getString("dob", ""));

        // Saving the same ID again is refused with the "already exist" message.
        assertEquals("Phone number already exist, please login", submit(form));
    }

    @Test
    public void editModeShowsTheStoredProfileAndSavesChanges() {
        String mail = "reg-edit@patient.test";
        doctor(mail);
        // In edit mode the form reads the whole profile from these session keys.
        session().edit().putString("uname", "Meera").putString("cno", "EDIT-1").putString("dob", "1960-07-08").putString("gender", "Female")
                .putString("ulcerhistory", "No").putString("under_medication", "Yes").putString("medication_message", "Aspirin")
                .putString("city", "Pune").putString("doe", "2024-02-03").putString("dib", TestHost.context().getString(R.string.diabetes_type_1)).commit();
        db().insertPatient(patient("EDIT-1", "Meera", "1960-07-08"));
        PatientRegistrationAcivity form = open(PatientRegistrationAcivity.class, "status", "for_edit_profile", "name", "", "dob", "", "number", "");
        assertEquals("SAVE CHANGES Meera EDIT-1 1960", form.submitText.getText() + " " + form.nameEdit.getText() + " " + form.patientIdText.getText()
                + " " + form.birthYearEdit.getText());
        // Birth year and age cannot be changed while editing.
        assertFalse(form.birthYearEdit.isEnabled() || form.ageEdit.isEnabled());
        assertEquals(View.VISIBLE, form.medicationLayout.getVisibility());
        // The type-1 string selects spinner position 2, and the saved medication message is shown.
        assertEquals("Aspirin 2", form.medicationMessageEdit.getText() + " " + form.diabetesTypeSpinner.getSelectedItemPosition());

        // After serverMoved the save fails with "Server error" and the form stays open.
        serverMoved();
        form.submitText.performClick();
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));
        assertFalse(form.isFinishing());
        serverBack();

        form.cityEdit.setText("Nashik");
        form.medicationNoText.performClick();
        // Switching medication to no clears the message.
        assertEquals("", form.medicationMessageEdit.getText().toString());
        form.submitText.performClick();
        // A successful edit finishes the form. The server copy and the local row both carry the
        // new city, and the local row is marked "1".
        TestHost.waitFor(form::isFinishing);
        assertEquals("Nashik No 1960-07-08 Female", onServer("EDIT-1", "City", "underMedication", "DateOfBirth", "gender"));
        Registerdata stored = db().getRegisterPatient("EDIT-1", "1960", dnumber());
        assertEquals("Nashik 1 Female", stored.getCity() + " " + stored.getPatientUnsyncStatus() + " " + stored.getGender());
    }
}

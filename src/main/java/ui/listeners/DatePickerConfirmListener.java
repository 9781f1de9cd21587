/*
 * Confirm handler for a number-picker dialog shared by four patient screens; action chooses which
 * activity class the stored activity is cast to. Each branch copies the picked number into
 * dateField and writes maxValue minus that number into yearField. It then appends "-01-01" to the
 * trimmed text of the activity's birth year field, stores the result in that activity's
 * date-of-birth field and dismisses the dialog.
 */
package ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import base.BaseActivity;

import com.example.BRITERO.PatientLoginActivity;
import com.example.BRITERO.PatientRegistrationAcivity;
import com.example.BRITERO.ui.penis.user_login.PenisPatientLoginActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;

public final class DatePickerConfirmListener implements View.OnClickListener {
    public final int action;
    public final BaseActivity activity;
    public final NumberPicker picker;
    public final EditText dateField;
    public final boolean isAgeMode;
    public final EditText yearField;
    public final int maxValue;
    public final Dialog dialog;

    public DatePickerConfirmListener(BaseActivity baseActivity, NumberPicker numberPicker, EditText dateField, boolean isAgeMode, EditText yearField, int maxValue, Dialog dialog, int action) {
        this.action = action;
        this.activity = baseActivity;
        this.picker = numberPicker;
        this.dateField = dateField;
        this.isAgeMode = isAgeMode;
        this.yearField = yearField;
        this.maxValue = maxValue;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // action must match the real class of activity: 0 means PenisPatientLoginActivity, 1
        // PenisPatientRegistrationActivity, 2 PatientLoginActivity, and any other value
        // PatientRegistrationAcivity. A mismatch fails with ClassCastException at the cast.
        switch (action) {
            case 0: {
                PenisPatientLoginActivity penisPatientLoginActivity = (PenisPatientLoginActivity) activity;
                String value = String.valueOf(picker.getValue());
                dateField.setText(value);
                if (isAgeMode) {
                    // Example: maxValue 100 and a picked 30 put "30" in dateField and "70" in
                    // yearField; parseInt cannot fail here because the text came from an int.
                    yearField.setText("" + (maxValue - Integer.parseInt(value)));
                } else {
                    yearField.setText("" + (maxValue - Integer.parseInt(value)));
                }
                // The birth year is read after both fields are written, so if it is one of them
                // the new text is what gets stored. PatientLoginClickListener later passes
                // defaultDob to loginPatient and to the registration screen.
                penisPatientLoginActivity.defaultDob = penisPatientLoginActivity.birthYearInput.getText().toString().trim() + "-01-01";
                dialog.dismiss();
                return;
            }
            case 1: {
                PenisPatientRegistrationActivity penisPatientRegistrationActivity = (PenisPatientRegistrationActivity) activity;
                String value = String.valueOf(picker.getValue());
                dateField.setText(value);
                if (isAgeMode) {
                    yearField.setText("" + (maxValue - Integer.parseInt(value)));
                } else {
                    yearField.setText("" + (maxValue - Integer.parseInt(value)));
                }
                // On this screen the derived string goes to selectedDob, read from its
                // birthYearInput.
                penisPatientRegistrationActivity.selectedDob = penisPatientRegistrationActivity.birthYearInput.getText().toString().trim() + "-01-01";
                dialog.dismiss();
                return;
            }
            case 2: {
                PatientLoginActivity patientLoginActivity = (PatientLoginActivity) activity;
                String value = String.valueOf(picker.getValue());
                dateField.setText(value);
                if (isAgeMode) {
                    yearField.setText("" + (maxValue - Integer.parseInt(value)));
                } else {
                    yearField.setText("" + (maxValue - Integer.parseInt(value)));
                }
                // Same derivation, read from birthYearEditText and stored in dateOfBirth.
                patientLoginActivity.dateOfBirth = patientLoginActivity.birthYearEditText.getText().toString().trim() + "-01-01";
                dialog.dismiss();
                return;
            }
            // Same steps, storing into KeyDOB on the registration screen.
            default: {
                PatientRegistrationAcivity patientRegistrationAcivity = (PatientRegistrationAcivity) activity;
                String value = String.valueOf(picker.getValue());
                dateField.setText(value);
                if (isAgeMode) {
                    yearField.setText("" + (maxValue - Integer.parseInt(value)));
                } else {
                    yearField.setText("" + (maxValue - Integer.parseInt(value)));
                }
                patientRegistrationAcivity.KeyDOB = patientRegistrationAcivity.birthYearEdit.getText().toString().trim() + "-01-01";
                dialog.dismiss();
                return;
            }
        }
    }
}

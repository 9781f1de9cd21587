package ui.listeners;

import android.view.View;

import com.example.BRITERO.ui.penis.user_login.PenisPatientLoginActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;
import com.example.BRITERO.utils.GlobalVar;

/**
 * One listener serves several buttons. clickAction 0 to 3 pick a specific action, and any other
 * value opens registration.
 */
public final class PatientLoginClickListener implements View.OnClickListener {
    public final int clickAction;
    public final PenisPatientLoginActivity activity;

    public PatientLoginClickListener(PenisPatientLoginActivity penisPatientLoginActivity, int clickAction) {
        this.clickAction = clickAction;
        this.activity = penisPatientLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickAction) {
            case 0: {
                PenisPatientLoginActivity penisPatientLoginActivity = this.activity;
                // Birth-year field first, age field second. Case 1 swaps them so the picker fills
                // age instead.
                penisPatientLoginActivity.showYearPickerDialog(true, "Select Year", penisPatientLoginActivity.birthYearInput, penisPatientLoginActivity.ageInput);
                return;
            }
            case 1: {
                PenisPatientLoginActivity penisPatientLoginActivity = this.activity;
                penisPatientLoginActivity.showYearPickerDialog(false, "Select Age", penisPatientLoginActivity.ageInput, penisPatientLoginActivity.birthYearInput);
                return;
            }
            case 2: {
                PenisPatientLoginActivity penisPatientLoginActivity = this.activity;
                // Only an empty ID is rejected. Whitespace is not trimmed, so spaces alone pass.
                if (penisPatientLoginActivity.numberInput.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(penisPatientLoginActivity.self, "Enter valid Patient ID.");
                    return;
                } else {
                    // defaultDob is the value the year picker's confirm step sets from the
                    // birth-year field.
                    penisPatientLoginActivity.loginPatient(penisPatientLoginActivity.numberInput.getText().toString(), penisPatientLoginActivity.defaultDob);
                    return;
                }
            }
            case 3: {
                PenisPatientLoginActivity penisPatientLoginActivity = this.activity;
                // Logs in again with the ID and birth date held in the session; neither value is
                // checked here.
                penisPatientLoginActivity.loginPatient(penisPatientLoginActivity.session.getCno(), penisPatientLoginActivity.session.getDob());
                return;
            }
            default: {
                PenisPatientLoginActivity penisPatientLoginActivity = this.activity;
                // Registration receives the typed ID, the current default birth date, the
                // "for_register" mode, and the patient data.
                penisPatientLoginActivity.startActivity(PenisPatientRegistrationActivity.createIntent(penisPatientLoginActivity, penisPatientLoginActivity.numberInput.getText().toString(), penisPatientLoginActivity.defaultDob, "for_register", penisPatientLoginActivity.patientData));
                return;
            }
        }
    }
}

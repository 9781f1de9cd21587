/*
 * Click handler for the patient login screen; clickAction picks one of five actions. These are:
 * open a year picker or an age picker for the birth year and age fields, log in with a typed
 * patient ID, log in from saved session data, or open registration. The typed-ID login and
 * registration both pass defaultDob, which DatePickerConfirmListener sets when its action is 0.
 */
package ui.listeners;

import android.view.View;

import com.example.BRITERO.ui.penis.user_login.PenisPatientLoginActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;
import com.example.BRITERO.utils.GlobalVar;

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
                activity.showYearPickerDialog(true, "Select Year", activity.birthYearInput, activity.ageInput);
                return;
            }
            case 1: {
                activity.showYearPickerDialog(false, "Select Age", activity.ageInput, activity.birthYearInput);
                return;
            }
            case 2: {
                // Only an empty field is rejected, with a cancelable message; any other text,
                // including spaces, goes to loginPatient.
                if (activity.numberInput.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.self, "Enter valid Patient ID.");
                    return;
                } else {
                    activity.loginPatient(activity.numberInput.getText().toString(), activity.defaultDob);
                    return;
                }
            }
            case 3: {
                // Uses the number and date of birth saved in the session rather than the screen's
                // fields.
                activity.loginPatient(activity.session.getCno(), activity.session.getDob());
                return;
            }
            default: {
                activity.startActivity(PenisPatientRegistrationActivity.createIntent(activity, activity.numberInput.getText().toString(), activity.defaultDob, "for_register", activity.patientData));
                return;
            }
        }
    }
}

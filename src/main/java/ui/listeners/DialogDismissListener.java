package ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.example.BRITERO.DoctorLoginActivity;
import com.example.BRITERO.HistoryActivity;
import com.example.BRITERO.PatientLoginActivity;
import com.example.BRITERO.PatientRegistrationAcivity;
import com.example.BRITERO.SearchPatientHistoryActivity;
import com.example.BRITERO.ui.penis.user_login.PenisPatientLoginActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;
import com.example.BRITERO.utils.GlobalVar;

/**
 * action names the screen that owns the dialog. Every path dismisses the same dialog, so the value
 * does not change what a click does.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    /**
     * The dialog must be non-null, otherwise a click throws NullPointerException.
     */
    public DialogDismissListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Dialog dialog = this.dialog;
        // Each case reads a static field of the owning screen, then closes the dialog.
        switch (action) {
            case 0:
                int loginState = PenisPatientLoginActivity.INITIAL_STATE;
                dialog.dismiss();
                return;
            case 1:
                int registrationState = PenisPatientRegistrationActivity.INITIAL_STATE;
                dialog.dismiss();
                return;
            case 2:
                String logPrefix = GlobalVar.logPrefix;
                dialog.dismiss();
                return;
            case 3:
                int doctorValue = DoctorLoginActivity.initialZero;
                dialog.dismiss();
                return;
            case 4:
                int historyFlag = HistoryActivity.DEFAULT_FLAG;
                dialog.dismiss();
                return;
            case 5:
                int patientValue = PatientLoginActivity.INITIAL_VALUE;
                dialog.dismiss();
                return;
            case 6:
                int defaultZero = PatientRegistrationAcivity.DEFAULT_ZERO;
                dialog.dismiss();
                return;
            default:
                int searchValue = SearchPatientHistoryActivity.iniValue;
                dialog.dismiss();
                return;
        }
    }
}

package ui.listeners;

import android.widget.NumberPicker;

import com.example.BRITERO.PatientLoginActivity;
import com.example.BRITERO.PatientRegistrationAcivity;
import com.example.BRITERO.ui.penis.user_login.PenisPatientLoginActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;

/**
 * valueType only picks which activity's field is read. The old and new picker values are never
 * used, so a value change alters nothing here.
 */
public final class ValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final int valueType;

    public ValueChangeListener(int valueType) {
        this.valueType = valueType;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        // Each case only reads a static field of the owning activity.
        switch (this.valueType) {
            case 0:
                int loginState = PenisPatientLoginActivity.INITIAL_STATE;
                return;
            case 1:
                int registrationState = PenisPatientRegistrationActivity.INITIAL_STATE;
                return;
            case 2:
                int initialValue = PatientLoginActivity.INITIAL_VALUE;
                return;
            default:
                int defaultZero = PatientRegistrationAcivity.DEFAULT_ZERO;
                return;
        }
    }
}

/*
 * Date-set handler shared by two registration screens, where action picks the screen and the field
 * to fill. Both branches store the chosen day in the host's calendar and compare it with now. A
 * day that is not in the future is written as year-MM-dd into the screen's date field. A future
 * day brings up a cancelable "Cannot select future date" dialog instead.
 */
package ui.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.example.BRITERO.PatientRegistrationAcivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;
import com.example.BRITERO.utils.GlobalVar;

import base.BaseActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final int action;
    /**
     * Must be a PenisPatientRegistrationActivity for action 0 and a PatientRegistrationAcivity
     * otherwise, or the cast in onDateSet throws ClassCastException.
     */
    public final BaseActivity host;

    public DateSetListener(BaseActivity baseActivity, int action) {
        this.action = action;
        this.host = baseActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (action) {
            case 0:
                {
                    PenisPatientRegistrationActivity penisPatientRegistrationActivity = (PenisPatientRegistrationActivity) host;
                    // The "00" pattern pads to two digits, so 5 becomes "05".
                    NumberFormat decimalFormat = new DecimalFormat("00");
                    Calendar calendar = penisPatientRegistrationActivity.calendar;
                    // set changes only year, month and day, so the time of day already in calendar
                    // is kept and counts in the comparison with now.
                    calendar.set(year, month, dayOfMonth);
                    if (calendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
                        // DatePicker months are zero-based, hence month + 1. For example, month 0
                        // and day 5 give "-01-05" after the year.
                        penisPatientRegistrationActivity.registrationDateInput.setText(year + "-" + decimalFormat.format(month + 1) + "-" + decimalFormat.format(dayOfMonth));
                    } else {
                        GlobalVar.showCancelableDialog(penisPatientRegistrationActivity.self, "Cannot select future date");
                    }
                    return;
                }
            default:
                {
                    PatientRegistrationAcivity patientRegistrationAcivity = (PatientRegistrationAcivity) host;
                    NumberFormat decimalFormat = new DecimalFormat("00");
                    Calendar calendar = patientRegistrationAcivity.calendar;
                    calendar.set(year, month, dayOfMonth);
                    if (calendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
                        // Same formatting as above, written into doeEdit. Rejection here shows its
                        // dialog on the activity field rather than self.
                        patientRegistrationAcivity.doeEdit.setText(year + "-" + decimalFormat.format(month + 1) + "-" + decimalFormat.format(dayOfMonth));
                    } else {
                        GlobalVar.showCancelableDialog(patientRegistrationAcivity.activity, "Cannot select future date");
                    }
                    return;
                }
        }
    }
}

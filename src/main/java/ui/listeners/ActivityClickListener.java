/*
 * One click handler for the patient registration screen, with the branch chosen by action. Actions
 * 0 and 1 open the activity's year picker with the birth-year and age fields in opposite order.
 * Action 2 hides the keyboard and opens a date dialog that can't go past today. Any other action
 * validates the form and then either inserts a new patient and opens the dashboard, or updates the
 * record and closes the screen.
 */
package ui.listeners;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.BRITERO.R;
import com.example.BRITERO.ui.penis.user_dashboard.PenisPatientDashboardActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;
import com.example.BRITERO.utils.GlobalVar;

import ble.BleDevice;

import java.util.Calendar;

public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Only 0, 1 and 2 have their own branch. Every other value runs the submit path.
     */
    public final int action;
    public final PenisPatientRegistrationActivity activity;

    public ActivityClickListener(PenisPatientRegistrationActivity baseActivity, int action) {
        this.action = action;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(final View v) {
        PenisPatientRegistrationActivity baseActivity = this.activity;
        switch (action) {
            case 0:
                baseActivity.showYearPickerDialog(true, "Select Year", baseActivity.birthYearInput, baseActivity.ageInput);
                return;
            case 1:
                baseActivity.showYearPickerDialog(false, "Select Age", baseActivity.ageInput, baseActivity.birthYearInput);
                return;
            case 2:
                {
                    ((InputMethodManager) baseActivity.getSystemService("input_method"))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Calendar calendar = baseActivity.calendar;
                    // The picker opens on the date held in the activity's calendar.
                    // DateSetListener action 0 receives the choice and writes it into
                    // registrationDateInput.
                    DatePickerDialog dialog = new DatePickerDialog(baseActivity.self, android.R.style.Theme_Holo_Light_Dialog,
                            new DateSetListener(baseActivity, 0), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    // Max date is now, so days after today cannot be picked.
                    dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                    // A transparent window background, so only the Holo dialog content shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    return;
                }
            default:
                // Only status "for_register" takes the insert path. Any other status edits the
                // existing record.
                if (baseActivity.status.equals("for_register")) {
                    // Checks run in order, and the first failing one shows its dialog and stops
                    // the submit.
                    if (baseActivity.nameInput.getText().toString().isEmpty()) {
                        GlobalVar.showCancelableDialog(baseActivity.self, "Enter your Name");
                    } else if (baseActivity.registrationDateInput.getText().toString().isEmpty()) {
                        GlobalVar.showCancelableDialog(baseActivity.self, "Date of Examination");
                    } else if (baseActivity.diabetesTypeSpinner.getSelectedItem().toString().trim()
                            .equalsIgnoreCase(baseActivity.getString(R.string.select_history_prompt))) {
                        GlobalVar.showCancelableDialog(baseActivity.self, "Select Relevant History");
                    } else if (baseActivity.database.hasPatient(baseActivity.mobileView.getText().toString(),
                            baseActivity.session.getDnumber())) {
                        GlobalVar.showCancelableDialog(baseActivity.self, "Phone number already exist, please login");
                    } else {
                        // The form is saved to the session before the register data is built and
                        // inserted.
                        baseActivity.saveFormToSession();
                        baseActivity.database.insertPatient(baseActivity.buildRegisterData());
                        BleDevice patientData = baseActivity.patientData;
                        Intent intent = new Intent(baseActivity, PenisPatientDashboardActivity.class);
                        intent.putExtra("key_data", patientData);
                        // CLEAR_TOP removes activities above an existing dashboard instance, and
                        // NEW_TASK lets it start as a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        baseActivity.startActivity(intent);
                    }
                } else if (baseActivity.nameInput.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(baseActivity.self, "Enter your Name");
                } else if (baseActivity.registrationDateInput.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(baseActivity.self, "Date of Examination");
                } else if (baseActivity.diabetesTypeSpinner.getSelectedItem().toString().trim()
                        .equalsIgnoreCase(baseActivity.getString(R.string.select_history_prompt))) {
                    GlobalVar.showCancelableDialog(baseActivity.self, "Select Relevant History");
                } else {
                    baseActivity.saveFormToSession();
                    // Same validation as registration, but the record is updated in place and the
                    // screen closes with no navigation.
                    baseActivity.database.updatePatient(baseActivity.buildRegisterData());
                    baseActivity.finish();
                }
                return;
        }
    }
}

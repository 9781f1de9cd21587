/*
 * Handles clicks on the patient registration screen, with the integer given at construction
 * choosing the action. The toggle cases store a text value on the activity (gender, medication or
 * ulcer history) and restyle the chosen and unchosen labels. The picker cases open a date or year
 * dialog. Case 5 registers a new patient and case 6 updates an existing one. Both save cases
 * validate, write to the session and the local database first, and then upload if a connection
 * exists, so an offline save still keeps the record locally.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.example.BRITERO.HomeActivity;
import com.example.BRITERO.PatientRegistrationAcivity;
import com.example.BRITERO.R;
import com.example.BRITERO.utils.GlobalVar;

import androidx.core.content.ContextCompat;
import ui.listeners.DateSetListener;

import java.util.Calendar;

public final class PatientRegistrationClickListener implements View.OnClickListener {
    public final PatientRegistrationAcivity activity;
    public final int selector;

    public PatientRegistrationClickListener(PatientRegistrationAcivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Selector values: 0 and 7 go back, 1 and the default pick the gender, 2 and 3 set
        // medication, 4 opens the date picker, 5 saves a new patient, 6 updates a patient, 8 and 9
        // open the year picker, and 10 and 11 set ulcer history.
        switch (selector) {
            case 0: {
                activity.onBackPressed();
                return;
            }
            case 1:
                // Each toggle pair works the same way. The stored string is the value that gets
                // saved, and the two labels swap the selected and unselected drawable and text
                // colour so that only one looks chosen.
                activity.gender = "Female";
                activity.femaleText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_selected));
                activity.maleText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_unselected));
                activity.femaleText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_selected));
                activity.maleText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_unselected));
                return;
            case 2:
                activity.underMedication = "Yes";
                // Choosing Yes reveals the medication details.
                activity.medicationLayout.setVisibility(View.VISIBLE);
                activity.medicationYesText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_selected));
                activity.medicationNoText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_unselected));
                activity.medicationYesText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_selected));
                activity.medicationNoText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_unselected));
                return;
            case 3:
                activity.underMedication = "No";
                // No hides them. The message text is cleared as well, so an old entry is not
                // saved alongside "No".
                activity.medicationLayout.setVisibility(View.GONE);
                activity.medicationMessageEdit.setText("");
                activity.medicationNoText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_selected));
                activity.medicationYesText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_unselected));
                activity.medicationNoText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_selected));
                activity.medicationYesText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_unselected));
                return;
            // Hides the soft keyboard using the clicked view's window token, then opens a date
            // picker on the activity's stored calendar date. The chosen date goes to
            // DateSetListener with mode 1.
            case 4: {
                ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The picker opens on the stored date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity.activity, android.R.style.Theme_Holo_Light_Dialog, new DateSetListener(activity, 1), activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH));
                // The maximum date is set to now, so a date in the future cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                // A transparent window background leaves only the Holo dialog's own frame visible.
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
                return;
            }
            case 5:
                // The checks run in a fixed order and stop at the first failure: name, then ulcer
                // history, then diabetes type, then duplicates. Nothing is saved until all of them
                // pass.
                if (activity.nameEdit.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter your Name");
                    return;
                }
                // Cases 10 and 11 set ulcerHistory to "Yes" or "No". While it is still empty, the
                // save is refused.
                if (activity.ulcerHistory.isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Select Your Previous Ulcer History");
                    return;
                }
                // If the spinner still shows the prompt text, compared after trimming and ignoring
                // case, no diabetes type has been chosen.
                if (activity.diabetesTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(activity.getString(R.string.select_history_prompt))) {
                    GlobalVar.showCancelableDialog(activity.activity, "Select Your Diabete Type");
                    return;
                }
                // A patient id already stored under the session's doctor number is refused, so the
                // same patient is not inserted twice for one doctor.
                if (activity.database.hasPatient(activity.patientIdText.getText().toString(), activity.sessionManager.getDnumber())) {
                    GlobalVar.showCancelableDialog(activity.activity, "Phone number already exist, please login");
                    return;
                }
                // The session is written before the local insert, and the insert happens whether
                // or not the device is online.
                activity.saveToSession();
                activity.database.insertPatient(activity.buildRegisterData());
                boolean online = activity.connectionChecker.isConnected();
                if (online) {
                    // When online, the record is also uploaded and the upload path decides which
                    // screen comes next. When offline, the toast and the home screen below are
                    // shown at once.
                    activity.uploadPatient(activity.buildRegisterData(), false);
                    return;
                }
                Toast.makeText(activity, "Data Saved Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity.activity, HomeActivity.class);
                intent.putExtra("key_data", activity.bleDevice);
                // FLAG_ACTIVITY_NEW_TASK starts the home screen in a new task, and the BLE device
                // goes with it under "key_data".
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            case 6:
                // Updating repeats the ulcer and diabetes checks but skips the name and duplicate
                // checks, and it calls updatePatient instead of insertPatient.
                if (activity.ulcerHistory.isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Select Your Previous Ulcer History");
                    return;
                } else if (activity.diabetesTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(activity.getString(R.string.select_history_prompt))) {
                    GlobalVar.showCancelableDialog(activity.activity, "Select Your Diabetes Type");
                    return;
                } else {
                    activity.saveToSession();
                    activity.database.updatePatient(activity.buildRegisterData());
                    if (activity.connectionChecker.isConnected()) {
                        activity.uploadPatient(activity.buildRegisterData(), true);
                        return;
                    } else {
                        Toast.makeText(activity, "Data Saved Successfully", Toast.LENGTH_LONG).show();
                        // When offline, an update just closes the screen instead of opening home
                        // as a new registration does.
                        activity.finish();
                        return;
                    }
                }
            case 7: {
                activity.onBackPressed();
                return;
            }
            case 8:
                // Birth-year mode fills birthYearEdit and pairs it with ageEdit. Case 9 swaps the
                // two roles for age mode.
                activity.showYearPicker(true, "Select Year", activity.birthYearEdit, activity.ageEdit);
                return;
            case 9:
                activity.showYearPicker(false, "Select Age", activity.ageEdit, activity.birthYearEdit);
                return;
            case 10:
                activity.ulcerHistory = "Yes";
                activity.ulcerYesText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_selected));
                activity.ulcerNoText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_unselected));
                activity.ulcerYesText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_selected));
                activity.ulcerNoText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_unselected));
                return;
            case 11:
                activity.ulcerHistory = "No";
                activity.ulcerNoText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_selected));
                activity.ulcerYesText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_unselected));
                activity.ulcerNoText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_selected));
                activity.ulcerYesText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_unselected));
                return;
            default:
                activity.gender = "Male";
                activity.maleText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_selected));
                activity.femaleText.setBackgroundDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.toggle_unselected));
                activity.maleText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_selected));
                activity.femaleText.setTextColor(ContextCompat.getColor(activity.activity, R.color.toggle_text_unselected));
                return;
        }
    }
}

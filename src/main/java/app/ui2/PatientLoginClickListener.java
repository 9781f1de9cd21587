/*
 * Handles clicks on the patient login screen, with the integer given at construction choosing the
 * action. Selectors 0 and 1 both go back. 2 and 3 open the year picker in birth-year or age mode,
 * each filling one field and pairing it with the other. 4 logs in with the typed patient id, and 5
 * logs in with the id and date of birth kept in the session. 6 opens the offline report only when
 * stored patients exist, and any other value opens registration with the entered data.
 */
package app.ui2;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.example.BRITERO.OfflineTestReportActivity;
import com.example.BRITERO.PatientLoginActivity;
import com.example.BRITERO.PatientRegistrationAcivity;
import com.example.BRITERO.utils.GlobalVar;

import app.db.DatabaseHelper;
import net.sqlcipher.database.SQLiteDatabase;

public final class PatientLoginClickListener implements View.OnClickListener {
    public final PatientLoginActivity activity;
    public final int selector;

    public PatientLoginClickListener(PatientLoginActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: {
                activity.onBackPressed();
                return;
            }
            case 1: {
                activity.onBackPressed();
                return;
            }
            case 2:
                activity.showYearPicker(true, "Select Year", activity.birthYearEditText, activity.ageEditText);
                return;
            case 3:
                activity.showYearPicker(false, "Select Age", activity.ageEditText, activity.birthYearEditText);
                return;
            case 4:
                // Only an empty id is rejected here. Any other text, including spaces alone, goes
                // to loginPatient along with the stored date of birth.
                if (activity.numberEditText.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter valid Patient ID.");
                } else {
                    activity.loginPatient(activity.numberEditText.getText().toString(), activity.dateOfBirth);
                }
                return;
            case 5:
                activity.loginPatient(activity.sessionManager.getCno(), activity.sessionManager.getDob());
                return;
            case 6: {
                SQLiteDatabase writableDatabase = activity.registerDb.getWritableDatabase(DatabaseHelper.password);
                // Count starts at zero, so a failed query and an empty table both lead to the "No
                // data available" message.
                int count = 0;
                Cursor cursor = null;
                try {
                    cursor = writableDatabase.rawQuery("SELECT count(*) FROM registerpatient", null);
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                } catch (Exception e) {
                    // A failed count is treated as no data
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The database is closed here whether or not the query succeeded, before the
                    // screen decides where to go.
                    writableDatabase.close();
                }
                if (count > 0) {
                    activity.startActivity(new Intent(activity.activity, OfflineTestReportActivity.class));
                } else {
                    GlobalVar.showCancelableDialog(activity.activity, "No data available");
                }
                return;
            }
            default: {
                Intent intent = new Intent(activity.activity, PatientRegistrationAcivity.class);
                intent.putExtra("key_data", activity.patientData);
                // The "for_register" status extra tells the registration screen how it was opened.
                // The typed number and the date of birth travel with it.
                intent.putExtra("status", "for_register");
                intent.putExtra("dob", activity.dateOfBirth);
                intent.putExtra("number", activity.numberEditText.getText().toString());
                activity.startActivity(intent);
                return;
            }
        }
    }
}

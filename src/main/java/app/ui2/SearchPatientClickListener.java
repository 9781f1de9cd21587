/*
 * Searches the locally stored patients by name and fills the activity's result list, or goes back.
 * Selector 0 trims the search text, clears the adapter, runs a LIKE query on the registerpatient
 * table and copies each row into a Registerdata object. The adapter is refilled only when at least
 * one patient matched. Any other selector calls onBackPressed.
 */
package app.ui2;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.example.BRITERO.SearchPatientByNameActivity;
import com.example.BRITERO.pojo.Registerdata;

import java.util.ArrayList;

import adapters.PatientSearchAdapter;
import app.db.DatabaseHelper;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class SearchPatientClickListener implements View.OnClickListener {
    public final SearchPatientByNameActivity activity;
    public final int selector;

    public SearchPatientClickListener(SearchPatientByNameActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                String name = activity.searchBar.getText().toString().trim();
                // An empty or all-space name is rejected before any database work.
                if (!name.isEmpty()) {
                    PatientSearchAdapter patientSearchAdapter = activity.patientAdapter;
                    // The list is cleared first, so a search with no match leaves it empty and
                    // shows a toast instead of the previous results.
                    patientSearchAdapter.items.clear();
                    patientSearchAdapter.notifyDataSetChanged();
                    SQLiteOpenHelper helper = activity.database;
                    ArrayList patients = new ArrayList<>();
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase(DatabaseHelper.password);
                    // The name is wrapped in % wildcards and bound as a parameter, so "an" matches
                    // any name containing "an". A % or _ typed by the user still acts as a
                    // wildcard.
                    String[] args = {"%" + name + "%"};
                    Cursor cursor = null;
                    try {
                        cursor = writableDatabase.rawQuery("SELECT * FROM registerpatient WHERE name LIKE ?", args);
                        if (cursor.moveToFirst()) {
                            // Each column is looked up by name, so the column order in the table
                            // does not matter. An absent column gives index -1, which makes the
                            // read fail and ends the loop in the catch below.
                            do {
                                Registerdata registerdata = new Registerdata();
                                registerdata.setId(cursor.getString(cursor.getColumnIndex("id")));
                                registerdata.setName(cursor.getString(cursor.getColumnIndex("name")));
                                registerdata.setMobile(cursor.getString(cursor.getColumnIndex("mob")));
                                registerdata.setDob(cursor.getString(cursor.getColumnIndex("dob")));
                                registerdata.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                                registerdata.setCity(cursor.getString(cursor.getColumnIndex("city")));
                                registerdata.setOcupation(cursor.getString(cursor.getColumnIndex("ocupation")));
                                registerdata.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                                registerdata.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                                registerdata.setBmi(cursor.getString(cursor.getColumnIndex("bmi")));
                                registerdata.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadstatus")));
                                registerdata.setUlcerHistory(cursor.getString(cursor.getColumnIndex("ulcerhistory")));
                                registerdata.setDiabetestype(cursor.getString(cursor.getColumnIndex("diabetestype")));
                                registerdata.setDoe(cursor.getString(cursor.getColumnIndex("doe")));
                                registerdata.setUnderMedication(cursor.getString(cursor.getColumnIndex("under_medication")));
                                registerdata.setMedicationMessaage(cursor.getString(cursor.getColumnIndex("medication_message")));
                                registerdata.setPatientUnsyncStatus(cursor.getString(cursor.getColumnIndex("patient_sync_status")));
                                patients.add(registerdata);
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        // A failure is only printed, and rows read before it are still shown.
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // The cursor and the database are closed in finally, whether or not the
                        // query worked.
                        writableDatabase.close();
                    }
                    if (!patients.isEmpty()) {
                        // The adapter's own list is replaced in place and the adapter is notified,
                        // so the view shows the matches.
                        PatientSearchAdapter resultsAdapter = activity.patientAdapter;
                        ArrayList patientList = resultsAdapter.items;
                        patientList.clear();
                        patientList.addAll(patients);
                        resultsAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Reached when nothing matched or when the query failed before the first row.
                    Toast.makeText(activity, "No Patient Found. ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(activity, "Please Enter Name.", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                activity.onBackPressed();
                return;
        }
    }
}

/*
 * Reads patient and test records that have not yet been uploaded, for one of three activities,
 * then builds a JSON "Users" payload from them and posts it with Volley. The mode chosen in the
 * constructor selects the branch in both doInBackground and onPostExecute, and both phases cast
 * target to the activity type for that branch. doInBackground only fills lists that belong to the
 * activity. onPostExecute later reads those same lists and adds readings fetched per patient, so
 * those lists are shared state between the two phases. Each branch then queues its request on the
 * activity's requestQueue, with its own endpoint and its own response handlers.
 */
package app.sync;

import app.britero.tasks.ResponseTask;

import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.Request;
import com.example.BRITERO.ConnectionBLEActivity;
import com.example.BRITERO.OfflineTestReportActivity;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.pojo.TestReportPojo;
import com.example.BRITERO.pojo.UnSyncUserTest;
import com.example.BRITERO.ui.penis.test_creation.PenisTestCreationActivity;
import com.example.BRITERO.utils.GlobalVar;

import app.db.DatabaseHelper;
import app.network.JsonBodyRequest;
import app.ui2.ConnectionReportCallback;
import app.ui2.OfflineReportResponseHandler;

import base.BaseActivity;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads unsynced patient/test data and uploads it to the server.
 * Mode 0 serves PenisTestCreationActivity, mode 1 ConnectionBLEActivity,
 * any other mode OfflineTestReportActivity.
 */
public final class SyncTask extends AsyncTask {
    /**
     * Both phases switch on this value: 0 and 1 have their own cases, and every other value runs
     * the default case.
     */
    public final int mode;
    /**
     * Activity whose lists and helpers both phases read and write; it must be an instance of the
     * type cast to for the mode, or the cast throws ClassCastException.
     */
    public final BaseActivity target;

    /**
     * Only stores the activity and the mode; no data is loaded until the task is executed.
     */
    public SyncTask(BaseActivity owner, int type) {
        super();
        mode = type;
        target = owner;
    }

    /**
     * Runs off the main thread and returns null in every mode; its only output is the records it
     * leaves in the target activity's lists for onPostExecute to read.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                PenisTestCreationActivity activity = (PenisTestCreationActivity) target;
                // Cleared first so itemList holds at most the one record looked up below; when
                // there is no match it stays empty.
                activity.itemList.clear();
                // Looks up a patient joined with its doctor, using the session's doctor number and
                // the value returned by getCno.
                Registerdata reg_data = activity.localDbHelper.getPatientWithDoctor(activity.userSession.getDnumber(), activity.userSession.getCno());
                if (reg_data != null) {
                    activity.itemList.add(reg_data);
                }
                return null;

            }
            case 1: {
                ConnectionBLEActivity activity = (ConnectionBLEActivity) target;
                // Cleared first so pendingList ends with zero or one record.
                activity.pendingList.clear();
                // Same lookup as mode 0, but against cacheDatabase; a null result leaves
                // pendingList empty, and onPostExecute then posts an empty Users array.
                Registerdata register = activity.cacheDatabase.getPatientWithDoctor(activity.userSession.getDnumber(), activity.userSession.getCno());
                if (register != null) {
                    activity.pendingList.add(register);
                }
                return null;
            }
            default: {
                OfflineTestReportActivity activity = (OfflineTestReportActivity) target;
                // These five lists are reset for this run, so each pass sends only the record found
                // here.
                activity.doctorRecords.clear();
                activity.vibrationRecords.clear();
                activity.thermaSenseRecords.clear();
                activity.monofilamentRecords.clear();
                activity.uploadedTests.clear();
                // Keeps a reference to doctorRecords; the row read below reaches it only at the
                // end, after the database has been closed.
                ArrayList list = activity.doctorRecords;
                SQLiteOpenHelper helper = activity.dbHelper;
                // Calling getClass on a null dbHelper throws NullPointerException here, before any
                // database is opened.
                helper.getClass();
                // Local buffer for the one row read below; it is copied into doctorRecords unless
                // an Error escapes the query.
                ArrayList records = new ArrayList();
                // SQLCipher opens the encrypted database with the passphrase held in
                // DatabaseHelper.password; the connection is closed after the query whether it
                // succeeds, fails with an Exception or fails with an Error.
                SQLiteDatabase db = helper.getWritableDatabase(DatabaseHelper.password);
                Cursor cursor = null;
                try {
                    // Only the first row of the unsynced positions is read
                    cursor = db.rawQuery("SELECT * FROM registerdoctor  INNER JOIN registerpatient ON registerpatient.doctornumber = registerdoctor.doctornumber  INNER JOIN position ON position.mob = registerpatient.mob  WHERE position.position_sync_status = 0 GROUP BY  position.id, position.testdate ORDER BY position.testdate", null);
                    // With no unsynced rows, arrayList stays empty, and onPostExecute then shows the
                    // toast instead of uploading.
                    if (cursor != null && cursor.getCount() > 0) {
                        // Moves to the first row; the remaining rows are not read in this run.
                        cursor.moveToFirst();
                        Registerdata reg_doc = new Registerdata();
                        // Every value is read by column name from the one joined row, so the
                        // patient, doctor and position fields all describe the same record.
                        reg_doc.setId(cursor.getString(cursor.getColumnIndex("id")));
                        reg_doc.setName(cursor.getString(cursor.getColumnIndex("name")));
                        reg_doc.setMobile(cursor.getString(cursor.getColumnIndex("mob")));
                        reg_doc.setDob(cursor.getString(cursor.getColumnIndex("dob")));
                        reg_doc.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                        reg_doc.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        reg_doc.setOcupation(cursor.getString(cursor.getColumnIndex("ocupation")));
                        reg_doc.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                        reg_doc.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                        reg_doc.setBmi(cursor.getString(cursor.getColumnIndex("bmi")));
                        reg_doc.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadstatus")));
                        reg_doc.setUlcerHistory(cursor.getString(cursor.getColumnIndex("ulcerhistory")));
                        reg_doc.setDiabetestype(cursor.getString(cursor.getColumnIndex("diabetestype")));
                        reg_doc.setDoe(cursor.getString(cursor.getColumnIndex("doe")));
                        reg_doc.setUnderMedication(cursor.getString(cursor.getColumnIndex("under_medication")));
                        reg_doc.setMedicationMessaage(cursor.getString(cursor.getColumnIndex("medication_message")));
                        reg_doc.setPatientUnsyncStatus(cursor.getString(cursor.getColumnIndex("patient_sync_status")));
                        reg_doc.setDoctorname(cursor.getString(cursor.getColumnIndex("doctorname")));
                        reg_doc.setDoctorhospitalname(cursor.getString(cursor.getColumnIndex("doctorhospitalname")));
                        reg_doc.setDoctorhospitaladdress(cursor.getString(cursor.getColumnIndex("doctorhospitaladdress")));
                        reg_doc.setDoctornumber(cursor.getString(cursor.getColumnIndex("doctornumber")));
                        reg_doc.setDoctordevicenumber(cursor.getString(cursor.getColumnIndex("doctordevicenumber")));
                        reg_doc.setDoctorprofession(cursor.getString(cursor.getColumnIndex("doctorprofession")));
                        reg_doc.setDoctormailid(cursor.getString(cursor.getColumnIndex("doctormailid")));
                        reg_doc.setDoctorUnsyncStatus(cursor.getString(cursor.getColumnIndex("doctor_sync_status")));
                        // The position row's test date is kept so onPostExecute can fetch that
                        // date's readings for this patient.
                        reg_doc.setTestDate(cursor.getString(cursor.getColumnIndex("testdate")));
                        records.add(reg_doc);
                    }
                    // On the normal path the cursor is closed here; the catch blocks below close
                    // it on the failure paths.
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    // An Exception from the query or from reading columns is swallowed. The cursor
                    // is closed, and execution goes on to close the database and copy records,
                    // which is empty when the failure came before the add.
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable error) {
                    // A Throwable that is not an Exception closes both the cursor and the database
                    // and is then rethrown, so doctorRecords is left empty.
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                    throw error;
                }
                db.close();
                // Copies zero or one record into doctorRecords for onPostExecute.
                list.addAll(records);
                return null;
            }
        }
    }

    /**
     * Runs on the main thread after doInBackground. Each branch turns every record in the
     * activity's list into one JSON entry, attaches that patient's readings fetched from the local
     * database during this call, shows a progress dialog and queues a POST.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                // The cast only adapts the argument type; the base AsyncTask.onPostExecute does
                // nothing with the null result.
                super.onPostExecute((Void) result);
                PenisTestCreationActivity activity = (PenisTestCreationActivity) target;
                // Gets one JSONObject per patient in itemList; with an empty itemList the array
                // stays empty and the request is still sent.
                JSONArray response_array = new JSONArray();
                try {
                    ArrayList patients = activity.itemList;
                    int patientCount = patients.size();
                    int patientIndex = 0;
                    while (patientIndex < patientCount) {
                        Object patient = patients.get(patientIndex);
                        patientIndex++;
                        Registerdata registerdata = (Registerdata) patient;
                        JSONObject obj_data = new JSONObject();
                        // These keys are the field names the server receives, so renaming any of
                        // them, including doctornme and diabetistype, changes the payload sent.
                        obj_data.put("doctornme", registerdata.getDoctorname());
                        obj_data.put("docmobileno", registerdata.getDoctornumber());
                        obj_data.put("docmailId", registerdata.getDoctormailid());
                        obj_data.put("docdob", registerdata.getDob());
                        obj_data.put("ClinicName", registerdata.getDoctorhospitalname());
                        obj_data.put("ClinicAddress", registerdata.getDoctorhospitaladdress());
                        obj_data.put("Qualification", registerdata.getDoctorprofession());
                        obj_data.put("FullName", registerdata.getName());
                        obj_data.put("MobileNumber", registerdata.getMobile());
                        obj_data.put("DateOfBirth", registerdata.getDob());
                        obj_data.put("City", registerdata.getCity());
                        obj_data.put("HistoryStatus", registerdata.getUploadStatus());
                        obj_data.put("gender", registerdata.getGender());
                        obj_data.put("ocupation", registerdata.getOcupation());
                        obj_data.put("doe", registerdata.getDoe());
                        obj_data.put("weight", registerdata.getWeight());
                        obj_data.put("height", registerdata.getHeight());
                        obj_data.put("bmi", registerdata.getBmi());
                        obj_data.put("diabetistype", registerdata.getDiabetestype());
                        obj_data.put("ulcerhistory", registerdata.getUlcerHistory());
                        response_array.put(obj_data);
                        // dataList collects this patient's readings for reportDate by appending,
                        // and it is cleared after each patient below so readings never carry over
                        // into the next entry.
                        activity.dataList.addAll(activity.localDbHelper.getPositionsByDate(registerdata.getMobile(), activity.reportDate));
                        GlobalVar.logError("responce gs:", "responce gs:", activity.dataList.toString());
                        JSONArray position_array = new JSONArray();
                        ArrayList readings = activity.dataList;
                        int readingCount = readings.size();
                        // Ends as the TestDate of the last reading in dataList, or an empty string
                        // when there are none; for readings dated A then B, the entry's TestDate
                        // is B.
                        String temp_date = "";
                        int readingIndex = 0;
                        while (readingIndex < readingCount) {
                            Object reading = readings.get(readingIndex);
                            readingIndex++;
                            TestReportPojo testReportPojo = (TestReportPojo) reading;
                            temp_date = testReportPojo.getTestDate();
                            JSONObject list_js_obs = new JSONObject();
                            list_js_obs.put("UserId", testReportPojo.getUserId());
                            list_js_obs.put("LegType", testReportPojo.getLegType());
                            list_js_obs.put("TestDate", testReportPojo.getTestDate());
                            list_js_obs.put("Position1", testReportPojo.getPosition1());
                            list_js_obs.put("Position2", testReportPojo.getPosition2());
                            list_js_obs.put("Position3", testReportPojo.getPosition3());
                            list_js_obs.put("Position4", testReportPojo.getPosition4());
                            list_js_obs.put("Position5", testReportPojo.getPosition5());
                            list_js_obs.put("Position6", testReportPojo.getPosition6());
                            list_js_obs.put("Position7", testReportPojo.getPosition7());
                            // Unlike the other modes, this one sends Position7 and takes
                            // PosFromType from the reading itself.
                            list_js_obs.put("PosFromType", testReportPojo.getPosFromType());
                            list_js_obs.put("VPT", testReportPojo.getVPT());
                            position_array.put(list_js_obs);
                        }
                        // Set only after the readings loop, so TestDate and the Position array are
                        // added to the entry once all of its readings have been converted.
                        obj_data.put("TestDate", temp_date);
                        obj_data.put("Position", position_array);
                        activity.dataList.clear();
                    }
                } catch (Exception e) {
                }
                // A JSON error in the loop above ends it silently; entries already in
                // response_array are still sent, and the last one may lack its Position array.
                GlobalVar.showProgressDialogWithMessage(activity.activityContext, "Please Wait.....");
                JSONObject parameter = new JSONObject();
                try {
                    // The body has the form {"Users": [...]}; org.json put fails only for a null
                    // key or a non-finite number, so this catch only satisfies the checked
                    // JSONException.
                    parameter.put("Users", response_array);
                } catch (Exception ignored) {
                }
                // Mode 0 posts to the v2 endpoint, while mode 1 and the default case post to
                // v6/SyncUserHistory.
                String url = GlobalVar.getBaseUrl() + "v2/syncuserhistory";
                GlobalVar.logError("url", "url", url);
                GlobalVar.logError("obj", "obj", parameter.toString());
                // The session's doctor email and device number go into JsonBodyRequest with the
                // body; two separate TestSubmitCallback instances fill its two callback arguments.
                JsonBodyRequest jsonrequests = new JsonBodyRequest(activity.userSession.getDmail(), activity.userSession.getDdevicenumber(), Request.Method.POST, url, parameter, new TestSubmitCallback(activity), new TestSubmitCallback(activity));
                // Volley sends the request asynchronously, so this method returns at once and the
                // callbacks handle the reply.
                activity.requestQueue.add(jsonrequests);
                return;
            }
            case 1: {
                super.onPostExecute((Void) result);
                ConnectionBLEActivity activity = (ConnectionBLEActivity) target;
                JSONArray response_array = new JSONArray();
                // Collects one UnSyncUserTest for each vibration row put into the payload and is
                // passed to ResponseTask below; therma-sense rows are not added to it.
                ArrayList uploadedTests = new ArrayList();
                try {
                    // pendingList holds zero or one record after doInBackground.
                    ArrayList patients = activity.pendingList;
                    int patientCount = patients.size();
                    int patientIndex = 0;
                    while (patientIndex < patientCount) {
                        Object patient = patients.get(patientIndex);
                        patientIndex++;
                        Registerdata registerdata = (Registerdata) patient;
                        JSONObject list_obj = new JSONObject();
                        list_obj.put("doctornme", registerdata.getDoctorname());
                        list_obj.put("docmobileno", registerdata.getDoctornumber());
                        list_obj.put("docmailId", registerdata.getDoctormailid());
                        list_obj.put("docdob", registerdata.getDob());
                        list_obj.put("ClinicName", registerdata.getDoctorhospitalname());
                        list_obj.put("ClinicAddress", registerdata.getDoctorhospitaladdress());
                        list_obj.put("Qualification", registerdata.getDoctorprofession());
                        list_obj.put("FullName", registerdata.getName());
                        list_obj.put("MobileNumber", registerdata.getMobile());
                        list_obj.put("DateOfBirth", registerdata.getDob());
                        list_obj.put("City", registerdata.getCity());
                        list_obj.put("HistoryStatus", registerdata.getUploadStatus());
                        list_obj.put("gender", registerdata.getGender());
                        list_obj.put("ocupation", registerdata.getOcupation());
                        list_obj.put("doe", registerdata.getDoe());
                        list_obj.put("weight", registerdata.getWeight());
                        list_obj.put("height", registerdata.getHeight());
                        list_obj.put("bmi", registerdata.getBmi());
                        list_obj.put("diabetistype", registerdata.getDiabetestype());
                        list_obj.put("ulcerhistory", registerdata.getUlcerHistory());
                        // This mode adds the two medication fields that mode 0 leaves out.
                        list_obj.put("underMedication", registerdata.getUnderMedication());
                        list_obj.put("medicationMessage", registerdata.getMedicationMessaage());
                        // The same isThermasense flag decides below whether therma-sense readings
                        // are fetched at all, so this testType matches which reading arrays can
                        // hold rows.
                        if (activity.isThermasense) {
                            list_obj.put("testType", "Foot-Therma-Sense");
                        } else {
                            list_obj.put("testType", "Foot-Vibration");
                        }
                        response_array.put(list_obj);
                        // Readings for this patient's mobile number on activity.testDate, selected
                        // by the type string foot_vibration; vibration readings are fetched
                        // whatever the flag says.
                        activity.vibrationRecords.addAll(activity.cacheDatabase.getLeftRightAllData2(registerdata.getMobile(), activity.testDate, "foot_vibration"));
                        GlobalVar.logError("responce gs:", "responce gs:", activity.vibrationRecords.toString());
                        if (activity.isThermasense) {
                            // Without isThermasense, thermaSenseRecords stays empty and
                            // positionThermaSense is sent as an empty array.
                            activity.thermaSenseRecords.addAll(activity.cacheDatabase.getLeftRightAllData2(registerdata.getMobile(), activity.testDate, "foot_therma_sense"));
                        }

                        GlobalVar.logError("responce gs:", "responce gs hot:", activity.thermaSenseRecords.toString());
                        JSONArray leftRightArray = new JSONArray();
                        JSONArray leftRightThermaSense = new JSONArray();
                        ArrayList vibrationRows = activity.vibrationRecords;
                        int vibrationCount = vibrationRows.size();
                        // The last reading processed sets this value, and the therma-sense loop
                        // runs after the vibration loop: vibration rows dated A, B plus a
                        // therma-sense row dated C give TestDate C. With no rows it stays an empty
                        // string.
                        String testDate = "";
                        int vibrationIndex = 0;
                        while (vibrationIndex < vibrationCount) {
                            Object vibrationRow = vibrationRows.get(vibrationIndex);
                            vibrationIndex++;
                            TestReportPojo leftRightPos = (TestReportPojo) vibrationRow;
                            JSONObject list_js_obs = new JSONObject();
                            testDate = leftRightPos.getTestDate();
                            list_js_obs.put("UserId", leftRightPos.getUserId());
                            list_js_obs.put("LegType", leftRightPos.getLegType());
                            list_js_obs.put("TestDate", leftRightPos.getTestDate());
                            list_js_obs.put("Position1", leftRightPos.getPosition1());
                            list_js_obs.put("Position2", leftRightPos.getPosition2());
                            list_js_obs.put("Position3", leftRightPos.getPosition3());
                            list_js_obs.put("Position4", leftRightPos.getPosition4());
                            list_js_obs.put("Position5", leftRightPos.getPosition5());
                            list_js_obs.put("Position6", leftRightPos.getPosition6());
                            list_js_obs.put("VPT", leftRightPos.getVPT());
                            list_js_obs.put("testType", leftRightPos.getTestType());
                            // PosFromType is fixed for each loop rather than taken from the
                            // reading, so it marks which list a row came from.
                            list_js_obs.put("PosFromType", "Foot-Vibration");
                            leftRightArray.put(list_js_obs);
                            // Pairs the doctor number and the patient mobile with the id of the
                            // reading that was just serialized.
                            uploadedTests.add(new UnSyncUserTest(registerdata.getDoctornumber(), registerdata.getMobile(), leftRightPos.getId()));
                        }
                        ArrayList sampleList = activity.thermaSenseRecords;
                        int thermaSenseCount = sampleList.size();
                        int thermaSenseIndex = 0;
                        while (thermaSenseIndex < thermaSenseCount) {
                            Object thermaSenseRow = sampleList.get(thermaSenseIndex);
                            thermaSenseIndex++;
                            TestReportPojo hotSpot = (TestReportPojo) thermaSenseRow;
                            JSONObject hot_spot_js = new JSONObject();
                            testDate = hotSpot.getTestDate();
                            hot_spot_js.put("UserId", hotSpot.getUserId());
                            hot_spot_js.put("LegType", hotSpot.getLegType());
                            hot_spot_js.put("TestDate", hotSpot.getTestDate());
                            hot_spot_js.put("Position1", hotSpot.getPosition1());
                            hot_spot_js.put("Position2", hotSpot.getPosition2());
                            hot_spot_js.put("Position3", hotSpot.getPosition3());
                            hot_spot_js.put("Position4", hotSpot.getPosition4());
                            hot_spot_js.put("Position5", hotSpot.getPosition5());
                            hot_spot_js.put("Position6", hotSpot.getPosition6());
                            // Therma-sense entries send VPT as the literal "1" and pass the
                            // reading's own testType through unchanged.
                            hot_spot_js.put("VPT", "1");
                            hot_spot_js.put("testType", hotSpot.getTestType());
                            hot_spot_js.put("PosFromType", "Foot-Therma-Sense");
                            leftRightThermaSense.put(hot_spot_js);
                        }
                        list_obj.put("TestDate", testDate);
                        list_obj.put("Position", leftRightArray);
                        list_obj.put("positionThermaSense", leftRightThermaSense);
                        // Both lists are cleared after each patient, so the next entry starts with
                        // no readings.
                        activity.vibrationRecords.clear();
                        activity.thermaSenseRecords.clear();
                    }
                } catch (Exception ignored) {
                }
                // A JSON error above ends the loop without a report, but the entries built so far
                // are still sent; the dialog is shown on activity.activity.
                GlobalVar.showProgressDialogWithMessage(activity.activity, "Please Wait.....");
                JSONObject parameter2 = new JSONObject();
                try {
                    parameter2.put("Users", response_array);
                } catch (Exception ignored) {
                }
                String url = GlobalVar.getBaseUrl() + "v6/SyncUserHistory";
                GlobalVar.logError("url", "url", url);
                GlobalVar.logError("obj", "obj", parameter2.toString());
                // uploadedTests goes to ResponseTask together with code 6, while
                // ConnectionReportCallback is built with code 0; these fill the request's two
                // callback arguments.
                JsonBodyRequest jsonRequest = new JsonBodyRequest(activity.userSession.getDmail(), activity.userSession.getDdevicenumber(), Request.Method.POST, url, parameter2, new ResponseTask(activity, 6, uploadedTests), new ConnectionReportCallback(activity, 0));
                activity.requestQueue.add(jsonRequest);
                return;
            }
            default: {
                super.onPostExecute((Void) result);
                OfflineTestReportActivity activity = (OfflineTestReportActivity) target;
                // doctorRecords holds the one row from doInBackground, or nothing; when it is
                // empty no request is made.
                if (activity.doctorRecords.size() > 0) {
                    JSONArray response_array = new JSONArray();
                    try {
                        ArrayList records = activity.doctorRecords;
                        int recordCount = records.size();
                        int recordIndex = 0;
                        while (recordIndex < recordCount) {
                            Object record = records.get(recordIndex);
                            recordIndex++;
                            Registerdata doctorData = (Registerdata) record;
                            JSONObject list_obj = new JSONObject();
                            list_obj.put("doctornme", doctorData.getDoctorname());
                            list_obj.put("docmobileno", doctorData.getDoctornumber());
                            list_obj.put("docmailId", doctorData.getDoctormailid());
                            list_obj.put("docdob", doctorData.getDob());
                            list_obj.put("ClinicName", doctorData.getDoctorhospitalname());
                            list_obj.put("ClinicAddress", doctorData.getDoctorhospitaladdress());
                            list_obj.put("Qualification", doctorData.getDoctorprofession());
                            list_obj.put("FullName", doctorData.getName());
                            list_obj.put("MobileNumber", doctorData.getMobile());
                            list_obj.put("DateOfBirth", doctorData.getDob());
                            list_obj.put("City", doctorData.getCity());
                            list_obj.put("HistoryStatus", doctorData.getUploadStatus());
                            list_obj.put("gender", doctorData.getGender());
                            list_obj.put("ocupation", doctorData.getOcupation());
                            list_obj.put("doe", doctorData.getDoe());
                            list_obj.put("weight", doctorData.getWeight());
                            list_obj.put("height", doctorData.getHeight());
                            list_obj.put("bmi", doctorData.getBmi());
                            list_obj.put("diabetistype", doctorData.getDiabetestype());
                            list_obj.put("ulcerhistory", doctorData.getUlcerHistory());
                            list_obj.put("underMedication", doctorData.getUnderMedication());
                            list_obj.put("medicationMessage", doctorData.getMedicationMessaage());
                            // isDoctorRegistered holds activity.isThermaSense. Together with
                            // isMonofilament it picks testType: both set gives the combined
                            // string, only one set gives that type, and neither gives
                            // Foot-Vibration.
                            boolean isDoctorRegistered = activity.isThermaSense;
                            if (isDoctorRegistered && activity.isMonofilament) {
                                list_obj.put("testType", "Foot-Therma-Sense,Foot-Monofilament");
                            } else if (activity.isMonofilament) {
                                list_obj.put("testType", "Foot-Monofilament");
                            } else if (isDoctorRegistered) {
                                list_obj.put("testType", "Foot-Therma-Sense");
                            } else {
                                list_obj.put("testType", "Foot-Vibration");
                            }
                            response_array.put(list_obj);
                            // All three reading types are fetched for the record's own test date,
                            // whatever the flags are; the flags only change the testType string.
                            activity.vibrationRecords.addAll(activity.dbHelper.getLeftRightAllData2(doctorData.getMobile(), doctorData.getTestDate(), "foot_vibration"));
                            activity.thermaSenseRecords.addAll(activity.dbHelper.getLeftRightAllData2(doctorData.getMobile(), doctorData.getTestDate(), "foot_therma_sense"));
                            activity.monofilamentRecords.addAll(activity.dbHelper.getLeftRightAllData2(doctorData.getMobile(), doctorData.getTestDate(), "foot_monofilament"));
                            GlobalVar.logError("responce gs:", "responce gs:", activity.vibrationRecords.toString());
                            GlobalVar.logError("responce gs:", "responce gs hot:", activity.thermaSenseRecords.toString());
                            GlobalVar.logError("responce gs:", "responce gs monofilament:", activity.monofilamentRecords.toString());
                            JSONArray leftRightArray = new JSONArray();
                            JSONArray leftRightThermaSense = new JSONArray();
                            JSONArray left_right_monofilament = new JSONArray();
                            // Ends as the date of the last row processed over the three loops,
                            // which run in the order vibration, therma-sense, monofilament; it
                            // stays empty when all three lists are empty.
                            String testDate = "";
                            ArrayList reportRecords = activity.vibrationRecords;
                            int vibrationCount = reportRecords.size();
                            int vibrationIndex = 0;
                            while (vibrationIndex < vibrationCount) {
                                Object vibrationRow = reportRecords.get(vibrationIndex);
                                vibrationIndex++;
                                TestReportPojo vibrationData = (TestReportPojo) vibrationRow;
                                JSONObject list_js_obs = new JSONObject();
                                testDate = vibrationData.getTestDate();
                                list_js_obs.put("UserId", vibrationData.getUserId());
                                list_js_obs.put("LegType", vibrationData.getLegType());
                                list_js_obs.put("TestDate", vibrationData.getTestDate());
                                list_js_obs.put("Position1", vibrationData.getPosition1());
                                list_js_obs.put("Position2", vibrationData.getPosition2());
                                list_js_obs.put("Position3", vibrationData.getPosition3());
                                list_js_obs.put("Position4", vibrationData.getPosition4());
                                list_js_obs.put("Position5", vibrationData.getPosition5());
                                list_js_obs.put("Position6", vibrationData.getPosition6());
                                list_js_obs.put("VPT", vibrationData.getVPT());
                                list_js_obs.put("testType", vibrationData.getTestType());
                                list_js_obs.put("PosFromType", "Foot-Vibration");
                                leftRightArray.put(list_js_obs);
                                // uploadedTests is not cleared between records, so it collects
                                // the uploaded row ids across the whole upload. It was reset in
                                // doInBackground.
                                activity.uploadedTests.add(new UnSyncUserTest(doctorData.getDoctornumber(), doctorData.getMobile(), vibrationData.getId()));
                            }
                            ArrayList thermaSenseRows = activity.thermaSenseRecords;
                            int thermaSenseCount = thermaSenseRows.size();
                            int thermaSenseIndex = 0;
                            while (thermaSenseIndex < thermaSenseCount) {
                                Object thermaSenseRow = thermaSenseRows.get(thermaSenseIndex);
                                thermaSenseIndex++;
                                TestReportPojo thermaData = (TestReportPojo) thermaSenseRow;
                                JSONObject hot_spot_js = new JSONObject();
                                testDate = thermaData.getTestDate();
                                hot_spot_js.put("UserId", thermaData.getUserId());
                                hot_spot_js.put("LegType", thermaData.getLegType());
                                hot_spot_js.put("TestDate", thermaData.getTestDate());
                                hot_spot_js.put("Position1", thermaData.getPosition1());
                                hot_spot_js.put("Position2", thermaData.getPosition2());
                                hot_spot_js.put("Position3", thermaData.getPosition3());
                                hot_spot_js.put("Position4", thermaData.getPosition4());
                                hot_spot_js.put("Position5", thermaData.getPosition5());
                                hot_spot_js.put("Position6", thermaData.getPosition6());
                                hot_spot_js.put("VPT", thermaData.getVPT());
                                // Therma-sense and monofilament entries send testType as the
                                // literal "1" and take VPT from the reading, while vibration
                                // entries send the reading's own testType.
                                hot_spot_js.put("testType", "1");
                                hot_spot_js.put("PosFromType", "Foot-Therma-Sense");
                                leftRightThermaSense.put(hot_spot_js);
                                // Rows from all three lists are added to uploadedTests here, while
                                // mode 1 records only its vibration rows.
                                activity.uploadedTests.add(new UnSyncUserTest(doctorData.getDoctornumber(), doctorData.getMobile(), thermaData.getId()));
                            }
                            ArrayList monofilamentRows = activity.monofilamentRecords;
                            int monofilamentCount = monofilamentRows.size();
                            int monofilamentIndex = 0;
                            while (monofilamentIndex < monofilamentCount) {
                                Object monofilamentRow = monofilamentRows.get(monofilamentIndex);
                                monofilamentIndex++;
                                TestReportPojo sensorData = (TestReportPojo) monofilamentRow;
                                JSONObject monofilamentObj = new JSONObject();
                                testDate = sensorData.getTestDate();
                                monofilamentObj.put("UserId", sensorData.getUserId());
                                monofilamentObj.put("LegType", sensorData.getLegType());
                                monofilamentObj.put("TestDate", sensorData.getTestDate());
                                monofilamentObj.put("Position1", sensorData.getPosition1());
                                monofilamentObj.put("Position2", sensorData.getPosition2());
                                monofilamentObj.put("Position3", sensorData.getPosition3());
                                monofilamentObj.put("Position4", sensorData.getPosition4());
                                monofilamentObj.put("Position5", sensorData.getPosition5());
                                monofilamentObj.put("Position6", sensorData.getPosition6());
                                monofilamentObj.put("VPT", sensorData.getVPT());
                                monofilamentObj.put("testType", "1");
                                monofilamentObj.put("PosFromType", "Foot-Monofilament");
                                left_right_monofilament.put(monofilamentObj);
                                activity.uploadedTests.add(new UnSyncUserTest(doctorData.getDoctornumber(), doctorData.getMobile(), sensorData.getId()));
                            }
                            // These keys are added after all three loops, so each array is
                            // complete before it is attached to the entry.
                            list_obj.put("TestDate", testDate);
                            list_obj.put("Position", leftRightArray);
                            list_obj.put("positionThermaSense", leftRightThermaSense);
                            list_obj.put("positionMonofilament", left_right_monofilament);

                            // Cleared after each record so a later record, if any, starts with
                            // empty lists.
                            activity.vibrationRecords.clear();
                            activity.thermaSenseRecords.clear();
                            activity.monofilamentRecords.clear();
                        }
                    } catch (Exception ignored) {
                    }
                    // A JSON error while building ends the loop without a report; the request is
                    // still queued with whatever entries were built.
                    GlobalVar.showProgressDialogWithMessage(activity.activity, "Please Wait.....");
                    JSONObject parameter2 = new JSONObject();
                    try {
                        parameter2.put("Users", response_array);
                    } catch (Exception ignored) {
                    }
                    String url = GlobalVar.getBaseUrl() + "v6/SyncUserHistory";
                    GlobalVar.logError("url", "url", url);
                    GlobalVar.logError("obj", "obj", parameter2.toString());
                    // Here the email and device number come from preferenceUtils, not userSession.
                    // Two OfflineReportResponseHandler instances, coded 1 and 2, fill the callback
                    // arguments. uploadedTests stays on the activity and is not passed in.
                    JsonBodyRequest jsonRequest = new JsonBodyRequest(activity.preferenceUtils.getDmail(), activity.preferenceUtils.getDdevicenumber(), Request.Method.POST, url, parameter2, new OfflineReportResponseHandler(activity, 1), new OfflineReportResponseHandler(activity, 2));
                    activity.requestQueue.add(jsonRequest);
                } else {
                    // Also reached when the query in doInBackground failed with an Exception,
                    // since that leaves doctorRecords empty too; no request is sent in either
                    // case.
                    Toast.makeText(activity, "Data Synchronized Successfully ", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}

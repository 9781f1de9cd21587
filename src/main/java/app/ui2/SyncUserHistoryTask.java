/*
 * Builds and sends a user-history sync for one of two BLE test screens, chosen by index: 0 uses
 * the monofilament screen and any other value uses the thermasense screen. doInBackground refills
 * the screen's patient list with at most one patient, found by the session's doctor number and
 * cno. onPostExecute turns each patient and its test rows for the screen's test date into a JSON
 * user. It wraps the users under "Users", shows a progress dialog and queues a request to
 * v6/SyncUserHistory. BleResponseListener gets the reply with the same host and flag;
 * SyncErrorListener gets errors.
 */
package app.ui2;

import android.os.AsyncTask;

import com.example.BRITERO.MonofilamentConnectionBLEActivity;
import com.example.BRITERO.ThermasenseConnectionBLEActivity;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.pojo.TestReportPojo;
import com.example.BRITERO.utils.GlobalVar;

import base.BaseActivity;
import app.network.JsonBodyRequest;
import app.britero.tasks.SyncErrorListener;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SyncUserHistoryTask extends AsyncTask {
    /**
     * 0 picks the monofilament branch in both methods; any other value picks the thermasense
     * branch. The host must be of the matching screen type or the cast fails.
     */
    public final int index;
    public final BaseActivity host;
    /**
     * In the monofilament branch this flag decides whether monofilament rows are fetched and which
     * testType the user gets. In the thermasense branch it gates the therma-sense rows and is
     * combined with the screen's own monofilament flag. BleResponseListener also receives it.
     */
    public final boolean monofilament;

    public SyncUserHistoryTask(BaseActivity host, boolean monofilamentEnabled, int index) {
        this.index = index;
        this.host = host;
        this.monofilament = monofilamentEnabled;
    }

    @Override
    public final Object doInBackground(final Object[] params) {
        switch (this.index) {
            case 0:
                final MonofilamentConnectionBLEActivity monofilamentActivity = ((MonofilamentConnectionBLEActivity) host);

                // Clearing first means a repeat run holds only the newly found patient. If the
                // lookup returns null the list stays empty, and onPostExecute still sends a body
                // with an empty Users array.
                monofilamentActivity.leftPositions.clear();
                final Registerdata monofilamentPatient = monofilamentActivity.localDatabase.getPatientWithDoctor(monofilamentActivity.session.getDnumber(), monofilamentActivity.session.getCno());
                if (monofilamentPatient != null) {
                    monofilamentActivity.leftPositions.add(monofilamentPatient);
                }

                return null;
            default:
                final ThermasenseConnectionBLEActivity thermasenseActivity = ((ThermasenseConnectionBLEActivity) host);

                thermasenseActivity.tests.clear();
                final Registerdata thermasensePatient = thermasenseActivity.testDb.getPatientWithDoctor(thermasenseActivity.prefs.getDnumber(), thermasenseActivity.prefs.getCno());
                if (thermasensePatient != null) {
                    thermasenseActivity.tests.add(thermasensePatient);
                }

                return null;
        }
    }

    @Override
    public final void onPostExecute(final Object result) {
        switch (this.index) {
            case 0:
                // The Void cast succeeds because doInBackground always returns null.
                super.onPostExecute((Void) result);
                final MonofilamentConnectionBLEActivity monofilamentActivity = ((MonofilamentConnectionBLEActivity) host);
                JSONArray usersArray = new JSONArray();
                try {
                    JSONObject user;
                    // One JSON user is built per patient. The per-patient test lists are filled,
                    // serialized and cleared inside this loop so that one patient's rows never
                    // reach the next.
                    for (final Registerdata patient : monofilamentActivity.leftPositions) {
                        user = new JSONObject();
                        user.put("doctornme", patient.getDoctorname());
                        user.put("docmobileno", patient.getDoctornumber());
                        user.put("docmailId", patient.getDoctormailid());
                        user.put("docdob", patient.getDob());
                        user.put("ClinicName", patient.getDoctorhospitalname());
                        user.put("ClinicAddress", patient.getDoctorhospitaladdress());
                        user.put("Qualification", patient.getDoctorprofession());
                        user.put("FullName", patient.getName());
                        user.put("MobileNumber", patient.getMobile());
                        user.put("DateOfBirth", patient.getDob());
                        user.put("City", patient.getCity());
                        user.put("HistoryStatus", patient.getUploadStatus());
                        user.put("gender", patient.getGender());
                        user.put("ocupation", patient.getOcupation());
                        user.put("doe", patient.getDoe());
                        user.put("weight", patient.getWeight());
                        user.put("height", patient.getHeight());
                        user.put("bmi", patient.getBmi());
                        user.put("diabetistype", patient.getDiabetestype());
                        user.put("ulcerhistory", patient.getUlcerHistory());
                        user.put("underMedication", patient.getUnderMedication());
                        user.put("medicationMessage", patient.getMedicationMessaage());

                        if (monofilament)
                            user.put("testType", "Foot-Monofilament");
                        else
                            user.put("testType", "Foot-Vibration");

                        // The user goes into the array before its position arrays are attached.
                        // JSONArray keeps the object itself, so the puts after this still show up
                        // in the sent body.
                        usersArray.put(user);
                        // Vibration rows are always fetched for the patient's mobile number on the
                        // screen's test date; monofilament rows only when the flag is set.
                        monofilamentActivity.rightPositions.addAll(monofilamentActivity.localDatabase.getLeftRightAllData2(patient.getMobile(), monofilamentActivity.testDate, "foot_vibration"));
                        GlobalVar.logError("responce gs:", "responce gs:", monofilamentActivity.rightPositions.toString());

                        if (monofilament)
                            monofilamentActivity.pendingItems.addAll(monofilamentActivity.localDatabase.getLeftRightAllData2(patient.getMobile(), monofilamentActivity.testDate, "foot_monofilament"));
                        GlobalVar.logError("responce gs:", "responce gs hot:", monofilamentActivity.pendingItems.toString());

                        final JSONArray arrayVibration = new JSONArray();
                        final JSONArray arrayMonofilament = new JSONArray();
                        JSONObject entry;
                        // The user's TestDate ends as the date of the last row read over both
                        // loops. For example, with one vibration row then one monofilament row, it
                        // takes the monofilament row's date; with no rows it stays empty.
                        String testDate = "";
                        for (final TestReportPojo pojo : monofilamentActivity.rightPositions) {
                            entry = new JSONObject();
                            testDate = pojo.getTestDate();
                            entry.put("UserId", pojo.getUserId());
                            entry.put("LegType", pojo.getLegType());
                            entry.put("TestDate", pojo.getTestDate());
                            entry.put("Position1", pojo.getPosition1());
                            entry.put("Position2", pojo.getPosition2());
                            entry.put("Position3", pojo.getPosition3());
                            entry.put("Position4", pojo.getPosition4());
                            entry.put("Position5", pojo.getPosition5());
                            entry.put("Position6", pojo.getPosition6());
                            entry.put("VPT", pojo.getVPT());
                            entry.put("testType", pojo.getTestType());
                            // PosFromType records which list the row came from, while testType
                            // copies the row's own stored value.
                            entry.put("PosFromType", "Foot-Vibration");
                            arrayVibration.put(entry);
                        }

                        for (final TestReportPojo pojo : monofilamentActivity.pendingItems) {
                            entry = new JSONObject();
                            testDate = pojo.getTestDate();
                            entry.put("UserId", pojo.getUserId());
                            entry.put("LegType", pojo.getLegType());
                            entry.put("TestDate", pojo.getTestDate());
                            entry.put("Position1", pojo.getPosition1());
                            entry.put("Position2", pojo.getPosition2());
                            entry.put("Position3", pojo.getPosition3());
                            entry.put("Position4", pojo.getPosition4());
                            entry.put("Position5", pojo.getPosition5());
                            entry.put("Position6", pojo.getPosition6());
                            // Monofilament rows send the fixed string "1" as VPT rather than a
                            // stored value.
                            entry.put("VPT", "1");
                            entry.put("testType", pojo.getTestType());
                            entry.put("PosFromType", "Foot-Monofilament");
                            arrayMonofilament.put(entry);
                        }

                        user.put("TestDate", testDate);
                        user.put("Position", arrayVibration);
                        user.put("positionMonofilament", arrayMonofilament);

                        // Without this clear, the next patient's addAll would stack on these rows
                        // and send them twice.
                        monofilamentActivity.rightPositions.clear();
                        monofilamentActivity.pendingItems.clear();
                    }
                } catch (Exception ex) {
                }

                // Any exception while building users ends the loop silently; users already in the
                // array are still sent, and the lists may keep that patient's rows.
                // BleResponseListener dismisses this dialog when the reply arrives.
                GlobalVar.showProgressDialogWithMessage(monofilamentActivity.activity, "Please Wait.....");

                JSONObject monofilamentBody = new JSONObject();
                try {
                    monofilamentBody.put("Users", usersArray);
                } catch (Exception ex) {

                }

                // Both branches post to the same path under the global base URL; only the body and
                // the listeners differ.
                String monofilamentUrl = GlobalVar.getBaseUrl() + "v6/SyncUserHistory";
                GlobalVar.logError("url", "url", monofilamentUrl);
                GlobalVar.logError("obj", "obj", monofilamentBody.toString());

                // Reply index 0 makes BleResponseListener treat the host as the monofilament
                // screen and pass the same flag to openNextScreen. The error listener is built
                // with 14 here and with 17 in the thermasense branch.
                final JsonBodyRequest monofilamentRequest = new JsonBodyRequest(
                        monofilamentActivity.session.getDmail(),
                        monofilamentActivity.session.getDdevicenumber(),
                        1, // request method code
                        monofilamentUrl,
                        monofilamentBody,
                        new BleResponseListener(monofilamentActivity, monofilament, 0),
                        new SyncErrorListener(14, monofilamentActivity)
                );
                // The queue sends the request later on its own threads, so onPostExecute returns
                // right after adding it.
                monofilamentActivity.requestQueue.add(monofilamentRequest);
                break;
            default:
                super.onPostExecute((Void) result);
                final ThermasenseConnectionBLEActivity thermasenseActivity = ((ThermasenseConnectionBLEActivity) host);
                JSONArray registerArray = new JSONArray();
                try {
                    JSONObject user;
                    // The layout matches the monofilament branch, but each user carries three
                    // position arrays: vibration, therma-sense and monofilament.
                    for (final Registerdata patient : thermasenseActivity.tests) {
                        user = new JSONObject();
                        user.put("doctornme", patient.getDoctorname());
                        user.put("docmobileno", patient.getDoctornumber());
                        user.put("docmailId", patient.getDoctormailid());
                        user.put("docdob", patient.getDob());
                        user.put("ClinicName", patient.getDoctorhospitalname());
                        user.put("ClinicAddress", patient.getDoctorhospitaladdress());
                        user.put("Qualification", patient.getDoctorprofession());
                        user.put("FullName", patient.getName());
                        user.put("MobileNumber", patient.getMobile());
                        user.put("DateOfBirth", patient.getDob());
                        user.put("City", patient.getCity());
                        user.put("HistoryStatus", patient.getUploadStatus());
                        user.put("gender", patient.getGender());
                        user.put("ocupation", patient.getOcupation());
                        user.put("doe", patient.getDoe());
                        user.put("weight", patient.getWeight());
                        user.put("height", patient.getHeight());
                        user.put("bmi", patient.getBmi());
                        user.put("diabetistype", patient.getDiabetestype());
                        user.put("ulcerhistory", patient.getUlcerHistory());
                        user.put("underMedication", patient.getUnderMedication());
                        user.put("medicationMessage", patient.getMedicationMessaage());

                        // Two flags combine here: the screen's own monofilament flag and this
                        // task's flag. Both set gives "Foot-Therma-Sense,Foot-Monofilament", only
                        // the screen's gives Foot-Monofilament, only the task's gives
                        // Foot-Therma-Sense, and neither gives Foot-Vibration.
                        if (thermasenseActivity.monofilament && monofilament)
                            user.put("testType", "Foot-Therma-Sense,Foot-Monofilament");
                        else if (thermasenseActivity.monofilament)
                            user.put("testType", "Foot-Monofilament");
                        else if (monofilament)
                            user.put("testType", "Foot-Therma-Sense");
                        else
                            user.put("testType", "Foot-Vibration");

                        registerArray.put(user);
                        // Vibration rows are fetched for every patient. Therma-sense rows come
                        // only with the task's flag and monofilament rows only with the screen's
                        // flag, so a disabled list stays empty and its array goes out empty.
                        thermasenseActivity.leftTests.addAll(thermasenseActivity.testDb.getLeftRightAllData2(patient.getMobile(), thermasenseActivity.testDate, "foot_vibration"));
                        GlobalVar.logError("responce gs:", "responce gs:", thermasenseActivity.leftTests.toString());

                        if (monofilament)
                            thermasenseActivity.rightTests.addAll(thermasenseActivity.testDb.getLeftRightAllData2(patient.getMobile(), thermasenseActivity.testDate, "foot_therma_sense"));
                        if (thermasenseActivity.monofilament)
                            thermasenseActivity.pending.addAll(thermasenseActivity.testDb.getLeftRightAllData2(patient.getMobile(), thermasenseActivity.testDate, "foot_monofilament"));

                        GlobalVar.logError("responce gs:", "responce gs hot:", thermasenseActivity.rightTests.toString());
                        GlobalVar.logError("responce gs:", "responce gs monofilament:", thermasenseActivity.pending.toString());

                        JSONArray vibrationArray = new JSONArray();
                        JSONArray thermaSenseArray = new JSONArray();
                        JSONArray monofilamentArray = new JSONArray();
                        // date ends as the test date of the last row over the three loops, read in
                        // vibration, therma-sense, monofilament order; with no rows it stays
                        // empty.
                        String date = "";

                        JSONObject entry;
                        for (final TestReportPojo pojo : thermasenseActivity.leftTests) {
                            entry = new JSONObject();
                            date = pojo.getTestDate();
                            entry.put("UserId", pojo.getUserId());
                            entry.put("LegType", pojo.getLegType());
                            entry.put("TestDate", pojo.getTestDate());
                            entry.put("Position1", pojo.getPosition1());
                            entry.put("Position2", pojo.getPosition2());
                            entry.put("Position3", pojo.getPosition3());
                            entry.put("Position4", pojo.getPosition4());
                            entry.put("Position5", pojo.getPosition5());
                            entry.put("Position6", pojo.getPosition6());
                            entry.put("VPT", pojo.getVPT());
                            entry.put("testType", pojo.getTestType());
                            entry.put("PosFromType", "Foot-Vibration");
                            vibrationArray.put(entry);
                        }

                        for (final TestReportPojo pojo : thermasenseActivity.rightTests) {
                            entry = new JSONObject();
                            date = pojo.getTestDate();
                            entry.put("UserId", pojo.getUserId());
                            entry.put("LegType", pojo.getLegType());
                            entry.put("TestDate", pojo.getTestDate());
                            entry.put("Position1", pojo.getPosition1());
                            entry.put("Position2", pojo.getPosition2());
                            entry.put("Position3", pojo.getPosition3());
                            entry.put("Position4", pojo.getPosition4());
                            entry.put("Position5", pojo.getPosition5());
                            entry.put("Position6", pojo.getPosition6());
                            // Therma-sense and monofilament rows both send VPT as the fixed string
                            // "1"; only vibration rows send their stored VPT.
                            entry.put("VPT", "1");
                            entry.put("testType", pojo.getTestType());
                            entry.put("PosFromType", "Foot-Therma-Sense");
                            thermaSenseArray.put(entry);
                        }

                        for (final TestReportPojo pojo : thermasenseActivity.pending) {
                            entry = new JSONObject();
                            date = pojo.getTestDate();
                            entry.put("UserId", pojo.getUserId());
                            entry.put("LegType", pojo.getLegType());
                            entry.put("TestDate", pojo.getTestDate());
                            entry.put("Position1", pojo.getPosition1());
                            entry.put("Position2", pojo.getPosition2());
                            entry.put("Position3", pojo.getPosition3());
                            entry.put("Position4", pojo.getPosition4());
                            entry.put("Position5", pojo.getPosition5());
                            entry.put("Position6", pojo.getPosition6());
                            entry.put("VPT", "1");
                            entry.put("testType", pojo.getTestType());
                            entry.put("PosFromType", "Foot-Monofilament");
                            monofilamentArray.put(entry);
                        }

                        user.put("TestDate", date);
                        user.put("Position", vibrationArray);
                        // All three arrays are attached even when empty, so every user in the body
                        // carries the same keys.
                        user.put("positionThermaSense", thermaSenseArray);
                        user.put("positionMonofilament", monofilamentArray);

                        // All three lists are cleared per patient so that rows never carry over; a
                        // thrown exception skips this and leaves them filled.
                        thermasenseActivity.leftTests.clear();
                        thermasenseActivity.rightTests.clear();
                        thermasenseActivity.pending.clear();
                    }
                } catch (Exception ex) {
                }

                // BleResponseListener dismisses this dialog once the reply comes back.
                GlobalVar.showProgressDialogWithMessage(thermasenseActivity.activity, "Please Wait.....");

                JSONObject thermasenseBody = new JSONObject();
                try {
                    thermasenseBody.put("Users", registerArray);
                } catch (Exception ex) {
                }

                String thermasenseUrl = GlobalVar.getBaseUrl() + "v6/SyncUserHistory";
                GlobalVar.logError("url", "url", thermasenseUrl);
                GlobalVar.logError("obj", "obj", thermasenseBody.toString());

                // Reply index 1 makes BleResponseListener call openTestReports on this screen with
                // the task's flag, after marking the patient as uploaded in testDb.
                final JsonBodyRequest thermasenseRequest = new JsonBodyRequest(
                        thermasenseActivity.prefs.getDmail(),
                        thermasenseActivity.prefs.getDdevicenumber(),
                        1, // request method code
                        thermasenseUrl,
                        thermasenseBody,
                        new BleResponseListener(thermasenseActivity, monofilament, 1),
                        new SyncErrorListener(17, thermasenseActivity)
                );
                thermasenseActivity.requestQueue.add(thermasenseRequest);
                break;
        }
    }
}

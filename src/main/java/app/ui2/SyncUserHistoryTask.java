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

/**
 * Loads the current patient's registration record in the background, then builds the
 * SyncUserHistory body and queues the upload on the main thread. Index 0 works with
 * MonofilamentConnectionBLEActivity and any other value with ThermasenseConnectionBLEActivity. The
 * host must match, or the cast throws.
 */
public final class SyncUserHistoryTask extends AsyncTask {
    public final int index;
    public final BaseActivity host;
    public final boolean monofilament;

    public SyncUserHistoryTask(BaseActivity host, boolean monofilamentEnabled, int toggle) {
        this.index = toggle;
        this.host = host;
        this.monofilament = monofilamentEnabled;
    }

    @Override
    public final Object doInBackground(final Object[] ob) {
        switch (this.index) {
            case 0:
                final MonofilamentConnectionBLEActivity activ = ((MonofilamentConnectionBLEActivity) host);

                // The list is cleared first so a repeated run does not send the same patient
                // twice.
                activ.leftPositions.clear();
                final Registerdata registerdata = activ.localDatabase.getPatientWithDoctor(activ.session.getDnumber(), activ.session.getCno());
                // The list holds at most one record. If none is found it stays empty, and the
                // upload sends an empty Users array.
                if (registerdata != null) {
                    activ.leftPositions.add(registerdata);
                }

                return null;
            default:
                final ThermasenseConnectionBLEActivity activity = ((ThermasenseConnectionBLEActivity) host);

                activity.tests.clear();
                final Registerdata registerdata1 = activity.testDb.getPatientWithDoctor(activity.prefs.getDnumber(), activity.prefs.getCno());
                if (registerdata1 != null) {
                    activity.tests.add(registerdata1);
                }

                return null;
        }
    }

    @Override
    public final void onPostExecute(final Object result) {
        switch (this.index) {
            case 0:
                super.onPostExecute((Void) result);
                final MonofilamentConnectionBLEActivity activ = ((MonofilamentConnectionBLEActivity) host);
                JSONArray usersArray = new JSONArray();
                try {
                    JSONObject obj;
                    // obj is put into usersArray before its report arrays are added further down.
                    // JSONArray keeps the reference, so those later fields still appear in the
                    // body.
                    for (final Registerdata p : activ.leftPositions) {
                        obj = new JSONObject();
                        obj.put("doctornme", p.getDoctorname());
                        obj.put("docmobileno", p.getDoctornumber());
                        obj.put("docmailId", p.getDoctormailid());
                        obj.put("docdob", p.getDob());
                        obj.put("ClinicName", p.getDoctorhospitalname());
                        obj.put("ClinicAddress", p.getDoctorhospitaladdress());
                        obj.put("Qualification", p.getDoctorprofession());
                        obj.put("FullName", p.getName());
                        obj.put("MobileNumber", p.getMobile());
                        obj.put("DateOfBirth", p.getDob());
                        obj.put("City", p.getCity());
                        obj.put("HistoryStatus", p.getUploadStatus());
                        obj.put("gender", p.getGender());
                        obj.put("ocupation", p.getOcupation());
                        obj.put("doe", p.getDoe());
                        obj.put("weight", p.getWeight());
                        obj.put("height", p.getHeight());
                        obj.put("bmi", p.getBmi());
                        obj.put("diabetistype", p.getDiabetestype());
                        obj.put("ulcerhistory", p.getUlcerHistory());
                        obj.put("underMedication", p.getUnderMedication());
                        obj.put("medicationMessage", p.getMedicationMessaage());

                        // The monofilament flag alone picks the user-level testType here.
                        if (monofilament)
                            obj.put("testType", "Foot-Monofilament");
                        else
                            obj.put("testType", "Foot-Vibration");

                        usersArray.put(obj);
                        // Vibration reports are always fetched. Monofilament reports are fetched
                        // only when the flag is set, so arrayMonofilament stays empty otherwise.
                        activ.rightPositions.addAll(activ.localDatabase.getLeftRightAllData2(p.getMobile(), activ.testDate, "foot_vibration"));
                        GlobalVar.logError("responce gs:", "responce gs:", activ.rightPositions.toString());

                        if (monofilament)
                            activ.pendingItems.addAll(activ.localDatabase.getLeftRightAllData2(p.getMobile(), activ.testDate, "foot_monofilament"));
                        GlobalVar.logError("responce gs:", "responce gs hot:", activ.pendingItems.toString());

                        final JSONArray arrayVibration = new JSONArray();
                        final JSONArray arrayMonofilament = new JSONArray();
                        JSONObject p5;
                        // testDate ends as the date of the last report iterated, with monofilament
                        // rows after vibration rows. With no reports it stays "".
                        String testDate = "";
                        for (final TestReportPojo pojo : activ.rightPositions) {
                            p5 = new JSONObject();
                            testDate = pojo.getTestDate();
                            p5.put("UserId", pojo.getUserId());
                            p5.put("LegType", pojo.getLegType());
                            p5.put("TestDate", pojo.getTestDate());
                            p5.put("Position1", pojo.getPosition1());
                            p5.put("Position2", pojo.getPosition2());
                            p5.put("Position3", pojo.getPosition3());
                            p5.put("Position4", pojo.getPosition4());
                            p5.put("Position5", pojo.getPosition5());
                            p5.put("Position6", pojo.getPosition6());
                            p5.put("VPT", pojo.getVPT());
                            p5.put("testType", pojo.getTestType());
                            p5.put("PosFromType", "Foot-Vibration");
                            arrayVibration.put(p5);
                        }

                        for (final TestReportPojo p2 : activ.pendingItems) {
                            p5 = new JSONObject();
                            testDate = p2.getTestDate();
                            p5.put("UserId", p2.getUserId());
                            p5.put("LegType", p2.getLegType());
                            p5.put("TestDate", p2.getTestDate());
                            p5.put("Position1", p2.getPosition1());
                            p5.put("Position2", p2.getPosition2());
                            p5.put("Position3", p2.getPosition3());
                            p5.put("Position4", p2.getPosition4());
                            p5.put("Position5", p2.getPosition5());
                            p5.put("Position6", p2.getPosition6());
                            // Monofilament rows always send VPT "1", not a value from the report.
                            p5.put("VPT", "1");
                            p5.put("testType", p2.getTestType());
                            p5.put("PosFromType", "Foot-Monofilament");
                            arrayMonofilament.put(p5);
                        }

                        obj.put("TestDate", testDate);
                        obj.put("Position", arrayVibration);
                        obj.put("positionMonofilament", arrayMonofilament);

                        // The activity lists act as per-record buffers. Clearing them keeps the
                        // next record's reports separate.
                        activ.rightPositions.clear();
                        activ.pendingItems.clear();
                    }
                } catch (Exception ex) {
                }

                // Also reached when building stopped on an exception. Entries already in
                // usersArray are still sent, possibly without their report arrays.
                // BleResponseListener dismisses this dialog when the response arrives.
                GlobalVar.showProgressDialogWithMessage(activ.activity, "Please Wait.....");

                JSONObject outerObject = new JSONObject();
                try {
                    outerObject.put("Users", usersArray);
                } catch (Exception ex) {

                }

                String url = GlobalVar.getBaseUrl() + "v6/SyncUserHistory";
                GlobalVar.logError("url", "url", url);
                GlobalVar.logError("obj", "obj", outerObject.toString());

                // Index 0 makes the response listener cast back to this same activity type. The
                // same flag then decides the next screen it opens.
                final JsonBodyRequest jsonObjectRequest = new JsonBodyRequest(
                        activ.session.getDmail(),
                        activ.session.getDdevicenumber(),
                        1, // request method code
                        url,
                        outerObject,
                        new BleResponseListener(activ, monofilament, 0),
                        new SyncErrorListener(14, activ)
                );
                activ.requestQueue.add(jsonObjectRequest);
                break;
            default:
                super.onPostExecute((Void) result);
                final ThermasenseConnectionBLEActivity activ1 = ((ThermasenseConnectionBLEActivity) host);
                JSONArray registerArray = new JSONArray();
                try {
                    JSONObject p1;
                    for (final Registerdata p : activ1.tests) {
                        p1 = new JSONObject();
                        p1.put("doctornme", p.getDoctorname());
                        p1.put("docmobileno", p.getDoctornumber());
                        p1.put("docmailId", p.getDoctormailid());
                        p1.put("docdob", p.getDob());
                        p1.put("ClinicName", p.getDoctorhospitalname());
                        p1.put("ClinicAddress", p.getDoctorhospitaladdress());
                        p1.put("Qualification", p.getDoctorprofession());
                        p1.put("FullName", p.getName());
                        p1.put("MobileNumber", p.getMobile());
                        p1.put("DateOfBirth", p.getDob());
                        p1.put("City", p.getCity());
                        p1.put("HistoryStatus", p.getUploadStatus());
                        p1.put("gender", p.getGender());
                        p1.put("ocupation", p.getOcupation());
                        p1.put("doe", p.getDoe());
                        p1.put("weight", p.getWeight());
                        p1.put("height", p.getHeight());
                        p1.put("bmi", p.getBmi());
                        p1.put("diabetistype", p.getDiabetestype());
                        p1.put("ulcerhistory", p.getUlcerHistory());
                        p1.put("underMedication", p.getUnderMedication());
                        p1.put("medicationMessage", p.getMedicationMessaage());

                        // Two flags combine here: the activity's monofilament field and this
                        // task's flag. Both true gives "Foot-Therma-Sense,Foot-Monofilament", and
                        // both false gives "Foot-Vibration".
                        if (activ1.monofilament && monofilament)
                            p1.put("testType", "Foot-Therma-Sense,Foot-Monofilament");
                        else if (activ1.monofilament)
                            p1.put("testType", "Foot-Monofilament");
                        else if (monofilament)
                            p1.put("testType", "Foot-Therma-Sense");
                        else
                            p1.put("testType", "Foot-Vibration");

                        registerArray.put(p1);
                        activ1.leftTests.addAll(activ1.testDb.getLeftRightAllData2(p.getMobile(), activ1.testDate, "foot_vibration"));
                        GlobalVar.logError("responce gs:", "responce gs:", activ1.leftTests.toString());

                        // This task's flag gates the Therma-Sense reports, and the activity's
                        // field gates the monofilament reports, matching the testType labels
                        // above.
                        if (monofilament)
                            activ1.rightTests.addAll(activ1.testDb.getLeftRightAllData2(p.getMobile(), activ1.testDate, "foot_therma_sense"));
                        if (activ1.monofilament)
                            activ1.pending.addAll(activ1.testDb.getLeftRightAllData2(p.getMobile(), activ1.testDate, "foot_monofilament"));

                        GlobalVar.logError("responce gs:", "responce gs hot:", activ1.rightTests.toString());
                        GlobalVar.logError("responce gs:", "responce gs monofilament:", activ1.pending.toString());

                        JSONArray vibrationArray = new JSONArray();
                        JSONArray tVibrationArray = new JSONArray();
                        JSONArray monofilamentArray = new JSONArray();
                        // date ends as the date of the last report iterated, in vibration,
                        // Therma-Sense, monofilament order. With no reports it stays "".
                        String date = "";

                        JSONObject p3;
                        for (final TestReportPojo pojo : activ1.leftTests) {
                            p3 = new JSONObject();
                            date = pojo.getTestDate();
                            p3.put("UserId", pojo.getUserId());
                            p3.put("LegType", pojo.getLegType());
                            p3.put("TestDate", pojo.getTestDate());
                            p3.put("Position1", pojo.getPosition1());
                            p3.put("Position2", pojo.getPosition2());
                            p3.put("Position3", pojo.getPosition3());
                            p3.put("Position4", pojo.getPosition4());
                            p3.put("Position5", pojo.getPosition5());
                            p3.put("Position6", pojo.getPosition6());
                            p3.put("VPT", pojo.getVPT());
                            p3.put("testType", pojo.getTestType());
                            p3.put("PosFromType", "Foot-Vibration");
                            vibrationArray.put(p3);
                        }

                        for (final TestReportPojo p2 : activ1.rightTests) {
                            p3 = new JSONObject();
                            date = p2.getTestDate();
                            p3.put("UserId", p2.getUserId());
                            p3.put("LegType", p2.getLegType());
                            p3.put("TestDate", p2.getTestDate());
                            p3.put("Position1", p2.getPosition1());
                            p3.put("Position2", p2.getPosition2());
                            p3.put("Position3", p2.getPosition3());
                            p3.put("Position4", p2.getPosition4());
                            p3.put("Position5", p2.getPosition5());
                            p3.put("Position6", p2.getPosition6());
                            p3.put("VPT", "1");
                            p3.put("testType", p2.getTestType());
                            p3.put("PosFromType", "Foot-Therma-Sense");
                            tVibrationArray.put(p3);
                        }

                        for (final TestReportPojo p2 : activ1.pending) {
                            p3 = new JSONObject();
                            date = p2.getTestDate();
                            p3.put("UserId", p2.getUserId());
                            p3.put("LegType", p2.getLegType());
                            p3.put("TestDate", p2.getTestDate());
                            p3.put("Position1", p2.getPosition1());
                            p3.put("Position2", p2.getPosition2());
                            p3.put("Position3", p2.getPosition3());
                            p3.put("Position4", p2.getPosition4());
                            p3.put("Position5", p2.getPosition5());
                            p3.put("Position6", p2.getPosition6());
                            p3.put("VPT", "1");
                            p3.put("testType", p2.getTestType());
                            p3.put("PosFromType", "Foot-Monofilament");
                            monofilamentArray.put(p3);
                        }

                        p1.put("TestDate", date);
                        p1.put("Position", vibrationArray);
                        p1.put("positionThermaSense", tVibrationArray);
                        p1.put("positionMonofilament", monofilamentArray);

                        // All three buffers are cleared per record so reports do not carry into
                        // the next user entry.
                        activ1.leftTests.clear();
                        activ1.rightTests.clear();
                        activ1.pending.clear();
                    }
                } catch (Exception ex) {
                }

                GlobalVar.showProgressDialogWithMessage(activ1.activity, "Please Wait.....");

                JSONObject outerObject1 = new JSONObject();
                try {
                    outerObject1.put("Users", registerArray);
                } catch (Exception ex) {
                }

                String url1 = GlobalVar.getBaseUrl() + "v6/SyncUserHistory";
                GlobalVar.logError("url", "url", url1);
                GlobalVar.logError("obj", "obj", outerObject1.toString());

                final JsonBodyRequest jsonObjectRequest1 = new JsonBodyRequest(
                        activ1.prefs.getDmail(),
                        activ1.prefs.getDdevicenumber(),
                        1, // request method code
                        url1,
                        outerObject1,
                        new BleResponseListener(activ1, monofilament, 1),
                        new SyncErrorListener(17, activ1)
                );
                activ1.reportSession.add(jsonObjectRequest1);
                break;
        }
    }
}

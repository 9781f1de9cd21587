package app.ui2;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TestReportAdapter;
import app.errors.ErrorMessages;

import com.example.BRITERO.R;
import com.example.BRITERO.TestReportsActivity;
import com.example.BRITERO.pojo.DoctorThermalDetails;
import com.example.BRITERO.pojo.PatientThermalDetails;
import com.example.BRITERO.pojo.TestReportPojo;
import com.example.BRITERO.utils.GlobalVar;

import java.util.UUID;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import json.JsonMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves several requests, and the mode given at construction picks the branch. In
 * onResponse, mode 0 opens a report path, 2 fills the first list, 4 shares a report path, and any
 * other value fills the second list.
 */
public final class TestReportsCallback implements Response.Listener<Object>, Response.ErrorListener {
    public final TestReportsActivity activity;
    public final int mode;

    public TestReportsCallback(TestReportsActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        String replaceAll;
        int i = this.mode;
        TestReportsActivity testReportsActivity = this.activity;
        JSONArray jSONArray = null;
        // The payload is cast without a check, so every mode expects a JSONObject.
        JSONObject jSONObject = (JSONObject) obj;
        switch (i) {
            case 0:
                GlobalVar.logError(testReportsActivity.className, "GetPath", jSONObject.toString());
                jSONObject.toString();
                try {
                    String reportPath = new JSONObject(jSONObject.toString()).getString("ReportPath");
                    // Spaces in the returned path are percent-encoded, so "my report.pdf" becomes
                    // "my%20report.pdf"; the check below uses the raw value.
                    replaceAll = reportPath.replaceAll(" ", "%20");
                    if (reportPath.equalsIgnoreCase("No data found.")) {
                        GlobalVar.showCancelableDialog(testReportsActivity.activity, ErrorMessages.getErrorMessage(reportPath, testReportsActivity.activity));
                        // The progress dialog is dismissed here and on a parse failure. On success
                        // it stays open while requestPatientData runs.
                        GlobalVar.dismissProgressDialog();
                        return;
                    }
                    // Trimming runs after encoding, so leading or trailing spaces are already %20.
                    // Only other whitespace, such as a newline, is removed here.
                    String trim = replaceAll.trim();
                    // The local file name is the current time in milliseconds, for example
                    // "12345.pdf", so successive downloads get different names.
                    testReportsActivity.requestPatientData(System.currentTimeMillis() + ".pdf", trim);
                    return;
                } catch (JSONException unused) {
                    GlobalVar.dismissProgressDialog();
                    return;
                }
            case 2:
                GlobalVar.logError(testReportsActivity.className, "GetList", jSONObject.toString());
                GlobalVar.dismissProgressDialog();
                // The next history request starts before this response is parsed, so it runs even
                // when parsing fails.
                testReportsActivity.fetchRightLegHistory();
                JsonMapper jsonMapper = new JsonMapper();
                // All three lists are cleared before parsing, so a parse failure leaves them empty
                // rather than holding rows from an earlier load.
                testReportsActivity.firstReportList.clear();
                testReportsActivity.secondReportList.clear();
                testReportsActivity.thirdReportList.clear();
                try {
                    // The array key depends on testType, and the keys must match the response
                    // exactly as spelled. Only these five testType values select an array. Any
                    // other value leaves jSONArray null.
                    if (testReportsActivity.testType.equalsIgnoreCase("foot_vibration")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetails");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_temperature_hot")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetailsTemperatureHot");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_temperature_cold")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetailsTemperatureCold");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_therma_sense")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetailsThermaSense");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_monofilament")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetailsMonofilament");
                    }
                    // Patient and Doctors are optional. When either is absent, the value already
                    // on the activity is kept.
                    if (jSONObject.has("Patient")) {
                        testReportsActivity.patientThermalDetails = (PatientThermalDetails) jsonMapper.fromJson(PatientThermalDetails.class, jSONObject.getJSONObject("Patient").toString());
                    }
                    if (jSONObject.has("Doctors")) {
                        testReportsActivity.doctorThermalDetails = (DoctorThermalDetails) jsonMapper.fromJson(DoctorThermalDetails.class, jSONObject.getJSONObject("Doctors").toString());
                    }
                    if (jSONArray.length() > 0) {
                        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                            testReportsActivity.firstReportList.add((TestReportPojo) jsonMapper.fromJson(TestReportPojo.class, jSONArray.getJSONObject(i2).toString()));
                        }
                        // The recycler and adapter are rebuilt on every response. adapter is
                        // one shared field, so it ends up holding whichever list was bound last.
                        testReportsActivity.primaryRecycler = (RecyclerView) testReportsActivity.findViewById(R.id.maxValuesRecyclerView);
                        testReportsActivity.adapter = new TestReportAdapter(testReportsActivity.testType, testReportsActivity.firstReportList);
                        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(testReportsActivity);
                        testReportsActivity.primaryRecycler.setLayoutManager(linearLayoutManager);
                        testReportsActivity.primaryRecycler.setAdapter(testReportsActivity.adapter);
                        testReportsActivity.adapter.notifyDataSetChanged();
                        // 0 is VISIBLE and 8 is GONE. The list shows and the empty-state section
                        // hides.
                        testReportsActivity.primaryRecycler.setVisibility(0);
                        testReportsActivity.leftSection.setVisibility(8);
                        return;
                    }
                    // An empty array hides the list and shows the empty-state section in its
                    // place.
                    testReportsActivity.primaryRecycler.setVisibility(8);
                    testReportsActivity.leftSection.setVisibility(0);
                } catch (JSONException e) {
                    testReportsActivity.primaryRecycler.getAdapter().notifyDataSetChanged();
                }
                return;
            case 4:
                GlobalVar.logError(testReportsActivity.className, "GetPath", jSONObject.toString());
                // Unlike mode 0, this mode dismisses the progress dialog before parsing, because
                // sharing starts no further request.
                GlobalVar.dismissProgressDialog();
                jSONObject.toString();
                try {
                    String reportPath = new JSONObject(jSONObject.toString()).getString("ReportPath");
                    replaceAll = reportPath.replaceAll(" ", "%20");
                    if (reportPath.equalsIgnoreCase("No data found.")) {
                        GlobalVar.showCancelableDialog(testReportsActivity.activity, ErrorMessages.getErrorMessage(reportPath, testReportsActivity.activity));
                        return;
                    }
                    // The encoded path is shared as plain text through the system chooser. It is
                    // not downloaded.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.SUBJECT", "report");
                    intent.putExtra("android.intent.extra.TEXT", replaceAll);
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("text/plain");
                    testReportsActivity.startActivity(Intent.createChooser(intent, "share"));
                    return;
                } catch (JSONException e2) {
                }
                return;
            // This branch fills secondReportList and the secondary recycler. Unlike mode 2, it
            // neither clears the lists nor starts another request, so rows are appended to
            // whatever secondReportList already holds.
            default:
                GlobalVar.logError(testReportsActivity.className, "GetLIst1", jSONObject.toString());
                GlobalVar.dismissProgressDialog();
                JsonMapper jsonMapper2 = new JsonMapper();
                try {
                    if (testReportsActivity.testType.equalsIgnoreCase("foot_vibration")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetails");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_temperature_hot")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetailsTemperatureHot");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_temperature_cold")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetailsTemperatureCold");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_therma_sense")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetailsThermaSense");
                    } else if (testReportsActivity.testType.equalsIgnoreCase("foot_monofilament")) {
                        jSONArray = jSONObject.getJSONArray("TestHisoryDetailsMonofilament");
                    }
                    if (jSONObject.has("Patient")) {
                        testReportsActivity.patientThermalDetails = (PatientThermalDetails) jsonMapper2.fromJson(PatientThermalDetails.class, jSONObject.getJSONObject("Patient").toString());
                    }
                    if (jSONObject.has("Doctors")) {
                        testReportsActivity.doctorThermalDetails = (DoctorThermalDetails) jsonMapper2.fromJson(DoctorThermalDetails.class, jSONObject.getJSONObject("Doctors").toString());
                    }
                    if (jSONArray.length() > 0) {
                        for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                            testReportsActivity.secondReportList.add((TestReportPojo) jsonMapper2.fromJson(TestReportPojo.class, jSONArray.getJSONObject(i3).toString()));
                        }
                        testReportsActivity.secondaryRecycler = (RecyclerView) testReportsActivity.findViewById(R.id.maxValuesRecyclerView1);
                        testReportsActivity.adapter = new TestReportAdapter(testReportsActivity.testType, testReportsActivity.secondReportList);
                        RecyclerView.LayoutManager linearLayoutManager2 = new LinearLayoutManager(testReportsActivity);
                        testReportsActivity.secondaryRecycler.setLayoutManager(linearLayoutManager2);
                        testReportsActivity.secondaryRecycler.setAdapter(testReportsActivity.adapter);
                        testReportsActivity.adapter.notifyDataSetChanged();
                        testReportsActivity.secondaryRecycler.setVisibility(0);
                        testReportsActivity.rightSection.setVisibility(8);
                        return;
                    }
                    testReportsActivity.secondaryRecycler.setVisibility(8);
                    testReportsActivity.rightSection.setVisibility(0);
                } catch (JSONException e3) {
                }
                return;
        }
    }

    /**
     * Every mode dismisses the progress dialog and shows a blocking dialog built from the error.
     * Only mode 3 does more.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        int i = this.mode;
        TestReportsActivity testReportsActivity = this.activity;
        switch (i) {
            case 1:
                UUID uUID2 = TestReportsActivity.SERVICE_UUID;
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(testReportsActivity.activity, ErrorMessages.getErrorMessage(error, testReportsActivity.activity));
                return;
            case 3:
                UUID uUID4 = TestReportsActivity.SERVICE_UUID;
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(testReportsActivity.activity, ErrorMessages.getErrorMessage(error, testReportsActivity.activity));
                // The right leg history request still starts after a failure here, so that list
                // loads even when this request fails.
                testReportsActivity.fetchRightLegHistory();
                return;
            case 5:
                UUID uUID5 = TestReportsActivity.SERVICE_UUID;
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(testReportsActivity.activity, ErrorMessages.getErrorMessage(error, testReportsActivity.activity));
                return;
            case 6:
                UUID uUID6 = TestReportsActivity.SERVICE_UUID;
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(testReportsActivity.activity, ErrorMessages.getErrorMessage(error, testReportsActivity.activity));
                return;
            default:
                UUID uUID7 = TestReportsActivity.SERVICE_UUID;
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(testReportsActivity.activity, ErrorMessages.getErrorMessage(error, testReportsActivity.activity));
                return;
        }
    }
}

/*
 * Receives Volley replies for a TestReportsActivity and turns them into either a report action or
 * filled report lists. The path modes read ReportPath from the JSON. They then either pass a
 * timestamped .pdf name and the path to requestPatientData, or put the path into a plain-text
 * share chooser. The list modes pick the history array that matches activity.testType and store
 * the Patient and Doctors details when present. They map each entry to a TestReportPojo and bind
 * the list to its recycler, or show the empty-state section.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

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

    public TestReportsCallback(TestReportsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String encodedPath;
        JSONArray reports = null;
        // The cast assumes Volley delivers a JSONObject; any other type throws ClassCastException
        // before any branch runs.
        JSONObject json = (JSONObject) response;
        switch (mode) {
            case 0:
                GlobalVar.logError(activity.className, "GetPath", json.toString());
                try {
                    // A missing ReportPath throws JSONException, and the catch below only closes
                    // the progress dialog, with no message to the user.
                    String reportPath = new JSONObject(json.toString()).getString("ReportPath");
                    // Spaces in the returned path are percent-encoded, so "my report.pdf" becomes
                    // "my%20report.pdf"; the check below uses the raw value.
                    encodedPath = reportPath.replaceAll(" ", "%20");
                    // The match ignores case; the dialog appears before the progress dialog is
                    // closed.
                    if (reportPath.equalsIgnoreCase("No data found.")) {
                        GlobalVar.showCancelableDialog(activity.activity, ErrorMessages.getErrorMessage(reportPath, activity.activity));
                        GlobalVar.dismissProgressDialog();
                        return;
                    }
                    String trimmedPath = encodedPath.trim();
                    // The file name is the current time in milliseconds plus ".pdf", for example
                    // 123456789.pdf, and the path passed is encoded and trimmed; the progress
                    // dialog is not closed on this path.
                    activity.requestPatientData(System.currentTimeMillis() + ".pdf", trimmedPath);
                    return;
                } catch (JSONException e) {
                    GlobalVar.dismissProgressDialog();
                    return;
                }
            case 2:
                // Mode 2 closes the progress dialog and calls fetchRightLegHistory before it
                // parses this reply.
                GlobalVar.logError(activity.className, "GetList", json.toString());
                GlobalVar.dismissProgressDialog();
                activity.fetchRightLegHistory();
                JsonMapper firstListMapper = new JsonMapper();
                // All three lists are cleared here, although this mode refills only
                // firstReportList; the default branch clears nothing, so its entries are added to
                // whatever secondReportList holds.
                activity.firstReportList.clear();
                activity.secondReportList.clear();
                activity.thirdReportList.clear();
                try {
                    // The array key depends on testType, and the keys must match the response
                    // exactly as spelled. Only these five testType values select an array. Any
                    // other value leaves reports null.
                    if (activity.testType.equalsIgnoreCase("foot_vibration")) {
                        reports = json.getJSONArray("TestHisoryDetails");
                    } else if (activity.testType.equalsIgnoreCase("foot_temperature_hot")) {
                        reports = json.getJSONArray("TestHisoryDetailsTemperatureHot");
                    } else if (activity.testType.equalsIgnoreCase("foot_temperature_cold")) {
                        reports = json.getJSONArray("TestHisoryDetailsTemperatureCold");
                    } else if (activity.testType.equalsIgnoreCase("foot_therma_sense")) {
                        reports = json.getJSONArray("TestHisoryDetailsThermaSense");
                    } else if (activity.testType.equalsIgnoreCase("foot_monofilament")) {
                        reports = json.getJSONArray("TestHisoryDetailsMonofilament");
                    }
                    // Patient and Doctors are optional; when either key is absent, the activity
                    // keeps whatever details it already held.
                    if (json.has("Patient")) {
                        activity.patientThermalDetails = (PatientThermalDetails) firstListMapper.fromJson(PatientThermalDetails.class, json.getJSONObject("Patient").toString());
                    }
                    if (json.has("Doctors")) {
                        activity.doctorThermalDetails = (DoctorThermalDetails) firstListMapper.fromJson(DoctorThermalDetails.class, json.getJSONObject("Doctors").toString());
                    }
                    // An empty array skips the binding and falls through to hide the recycler and
                    // show leftSection.
                    if (reports.length() > 0) {
                        for (int index = 0; index < reports.length(); index++) {
                            // Each element is passed to JsonMapper as its own JSON text; an
                            // element that is not an object throws JSONException, and the entries
                            // added before it stay in firstReportList.
                            activity.firstReportList.add((TestReportPojo) firstListMapper.fromJson(TestReportPojo.class, reports.getJSONObject(index).toString()));
                        }
                        // The recycler and adapter are rebuilt on every response. adapter is
                        // one shared field, so it ends up holding whichever list was bound last.
                        activity.primaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView);
                        activity.adapter = new TestReportAdapter(activity.testType, activity.firstReportList);
                        RecyclerView.LayoutManager primaryLayoutManager = new LinearLayoutManager(activity);
                        activity.primaryRecycler.setLayoutManager(primaryLayoutManager);
                        activity.primaryRecycler.setAdapter(activity.adapter);
                        activity.adapter.notifyDataSetChanged();
                        // The list shows and the empty-state section
                        // hides.
                        activity.primaryRecycler.setVisibility(View.VISIBLE);
                        activity.leftSection.setVisibility(View.GONE);
                        return;
                    }
                    // This path uses primaryRecycler as already set, because only the non-empty
                    // path looks it up with findViewById.
                    activity.primaryRecycler.setVisibility(View.GONE);
                    activity.leftSection.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    // On a parse failure this only refreshes whatever adapter the recycler already
                    // holds; visibilities are left unchanged.
                    activity.primaryRecycler.getAdapter().notifyDataSetChanged();
                }
                return;
            // Unlike mode 0, mode 4 closes the progress dialog before parsing, so a "No data
            // found." dialog appears after the progress dialog is gone.
            case 4:
                GlobalVar.logError(activity.className, "GetPath", json.toString());
                GlobalVar.dismissProgressDialog();
                try {
                    String reportPath = new JSONObject(json.toString()).getString("ReportPath");
                    encodedPath = reportPath.replaceAll(" ", "%20");
                    if (reportPath.equalsIgnoreCase("No data found.")) {
                        GlobalVar.showCancelableDialog(activity.activity, ErrorMessages.getErrorMessage(reportPath, activity.activity));
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.SUBJECT", "report");
                    // The shared text is the encoded but untrimmed path, for example
                    // "my%20report.pdf".
                    intent.putExtra("android.intent.extra.TEXT", encodedPath);
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("text/plain");
                    // The chooser titled "share" lets the user pick the app that receives the
                    // plain-text intent.
                    activity.startActivity(Intent.createChooser(intent, "share"));
                    return;
                } catch (JSONException e) {
                }
                // A JSONException, such as a missing ReportPath, ends here with no message; the
                // progress dialog was already closed above.
                return;
            default:
                // The default mode clears no list and makes no fetchRightLegHistory call;
                // otherwise it follows mode 2 with the second list.
                GlobalVar.logError(activity.className, "GetLIst1", json.toString());
                GlobalVar.dismissProgressDialog();
                JsonMapper secondListMapper = new JsonMapper();
                try {
                    // The testType-to-key table matches mode 2's, so the two must change together.
                    if (activity.testType.equalsIgnoreCase("foot_vibration")) {
                        reports = json.getJSONArray("TestHisoryDetails");
                    } else if (activity.testType.equalsIgnoreCase("foot_temperature_hot")) {
                        reports = json.getJSONArray("TestHisoryDetailsTemperatureHot");
                    } else if (activity.testType.equalsIgnoreCase("foot_temperature_cold")) {
                        reports = json.getJSONArray("TestHisoryDetailsTemperatureCold");
                    } else if (activity.testType.equalsIgnoreCase("foot_therma_sense")) {
                        reports = json.getJSONArray("TestHisoryDetailsThermaSense");
                    } else if (activity.testType.equalsIgnoreCase("foot_monofilament")) {
                        reports = json.getJSONArray("TestHisoryDetailsMonofilament");
                    }
                    if (json.has("Patient")) {
                        activity.patientThermalDetails = (PatientThermalDetails) secondListMapper.fromJson(PatientThermalDetails.class, json.getJSONObject("Patient").toString());
                    }
                    if (json.has("Doctors")) {
                        activity.doctorThermalDetails = (DoctorThermalDetails) secondListMapper.fromJson(DoctorThermalDetails.class, json.getJSONObject("Doctors").toString());
                    }
                    // A non-empty array is bound to secondaryRecycler and hides rightSection; an
                    // empty one does the reverse below.
                    if (reports.length() > 0) {
                        for (int index = 0; index < reports.length(); index++) {
                            activity.secondReportList.add((TestReportPojo) secondListMapper.fromJson(TestReportPojo.class, reports.getJSONObject(index).toString()));
                        }
                        activity.secondaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView1);
                        // This replaces the shared adapter field, so after both list replies it
                        // holds whichever list was bound last.
                        activity.adapter = new TestReportAdapter(activity.testType, activity.secondReportList);
                        RecyclerView.LayoutManager secondaryLayoutManager = new LinearLayoutManager(activity);
                        activity.secondaryRecycler.setLayoutManager(secondaryLayoutManager);
                        activity.secondaryRecycler.setAdapter(activity.adapter);
                        activity.adapter.notifyDataSetChanged();
                        activity.secondaryRecycler.setVisibility(View.VISIBLE);
                        activity.rightSection.setVisibility(View.GONE);
                        return;
                    }
                    // This path uses secondaryRecycler as already set, because only the non-empty
                    // path looks it up.
                    activity.secondaryRecycler.setVisibility(View.GONE);
                    activity.rightSection.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                }
                // A parse failure in this mode changes no view; any entries mapped before it stay
                // in secondReportList.
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every case closes the progress dialog and then shows a blocking dialog with the message
        // derived from the error. Only mode 3 also calls fetchRightLegHistory, the same call mode
        // 2 makes on success, so that call happens even when this request fails.
        switch (mode) {
            case 1:
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(activity.activity, ErrorMessages.getErrorMessage(error, activity.activity));
                return;
            case 3:
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(activity.activity, ErrorMessages.getErrorMessage(error, activity.activity));
                activity.fetchRightLegHistory();
                return;
            case 5:
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(activity.activity, ErrorMessages.getErrorMessage(error, activity.activity));
                return;
            case 6:
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(activity.activity, ErrorMessages.getErrorMessage(error, activity.activity));
                return;
            default:
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(activity.activity, ErrorMessages.getErrorMessage(error, activity.activity));
                return;
        }
    }
}

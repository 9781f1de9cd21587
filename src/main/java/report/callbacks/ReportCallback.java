/*
 * Handles replies to the report screen's requests. Every error dismisses the progress dialog and
 * shows a cancelable message whatever the mode, while a JSON reply is routed by mode. Mode 0 fills
 * the screen fields from the test history, and mode 2 downloads the PDF at the returned path.
 * Every other mode, including the 4 that the share button uses, opens a share chooser with the
 * path as text. Each instance is bound to one activity, and every branch calls into it.
 */
package report.callbacks;

import android.content.Intent;

import com.example.BRITERO.pojo.PenisTestReportPojo;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.ui.penis.test_report.PenisTestReportActivity;
import com.example.BRITERO.utils.GlobalVar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ErrorMessages;

import json.JsonMapper;

/**
 * Response and error listener for the report requests.
 * Mode 0: test report, mode 2: report download path, any other mode: report sharing.
 */
public final class ReportCallback implements Response.Listener<Object>, Response.ErrorListener {
    public final int mode;

    public final PenisTestReportActivity activity;

    public ReportCallback(PenisTestReportActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GlobalVar.dismissProgressDialog();
        GlobalVar.showCancelableDialog(activity, ErrorMessages.getErrorMessage(error, activity));
    }

    @Override
    public void onResponse(Object response) {
        // Any reply that is not a JSONObject fails here with ClassCastException before any branch
        // runs.
        JSONObject object = (JSONObject) response;
        switch (mode) {
            case 0: {
                GlobalVar.logError("PenisTestReportActivity", "getTestReport", object.toString());
                GlobalVar.dismissProgressDialog();
                JsonMapper mapper = new JsonMapper();
                try {
                    // The key is read exactly as spelled; if it is missing, JSONException goes to
                    // the empty catch and the fields stay unchanged.
                    JSONArray details = object.getJSONArray("testHisoryDetails");
                    if (details.length() > 0) {
                        // only the last entry of the history is shown
                        PenisTestReportPojo pojo = null;
                        // Every entry is still read, so a non-object entry at any position throws
                        // and nothing gets filled.
                        for (int i = 0; i < details.length(); i++) {
                            pojo = (PenisTestReportPojo) mapper.fromJson(PenisTestReportPojo.class,
                                    details.getJSONObject(i).toString());
                        }
                        // pojo is null only if the mapper returned null for the last entry.
                        if (pojo != null) {
                            // Copies the seven positions and the VPT value; fillFields receives
                            // only this Position.
                            Position position = new Position();
                            position.setPosition1(pojo.getPosition1());
                            position.setPosition2(pojo.getPosition2());
                            position.setPosition3(pojo.getPosition3());
                            position.setPosition4(pojo.getPosition4());
                            position.setPosition5(pojo.getPosition5());
                            position.setPosition6(pojo.getPosition6());
                            position.setPosition7(pojo.getPosition7());
                            position.setVPT(pojo.getVPT());
                            activity.fillFields(position);
                        }
                    }
                } catch (JSONException e) {
                }
                return;
            }
            case 2: {
                GlobalVar.logError("PenisTestReportActivity", "GetPath", object.toString());
                try {
                    // The reply is parsed again from its text, so the object passed in is left
                    // unchanged; a missing ReportPath key goes to the catch.
                    String reportPath = new JSONObject(object.toString()).getString("ReportPath");
                    // Spaces become %20 so the path can be used as a URL, e.g. "a b.pdf" gives
                    // "a%20b.pdf"; the check below uses the unencoded text.
                    String path = reportPath.replaceAll(" ", "%20");
                    if (reportPath.equalsIgnoreCase("No data found.")) {
                        GlobalVar.showCancelableDialog(activity, ErrorMessages.getErrorMessage(reportPath, activity));
                        GlobalVar.dismissProgressDialog();
                    } else {
                        // The file name is the current time in milliseconds, e.g. a clock of 12345
                        // gives "12345.pdf"; the progress dialog is not dismissed on this path.
                        activity.downloadReport(System.currentTimeMillis() + ".pdf", path.trim());
                    }
                } catch (JSONException e) {
                    // This catch is the only place in this branch that closes the dialog after a
                    // parse failure.
                    e.printStackTrace();
                    GlobalVar.dismissProgressDialog();
                }
                return;
            }
            default: {
                GlobalVar.logError("PenisTestReportActivity", "GetPath", object.toString());
                // Unlike mode 2, this branch dismisses the dialog before parsing, so it closes on
                // every outcome.
                GlobalVar.dismissProgressDialog();
                try {
                    String reportPath = new JSONObject(object.toString()).getString("ReportPath");
                    String path = reportPath.replaceAll(" ", "%20");
                    if (reportPath.equalsIgnoreCase("No data found.")) {
                        GlobalVar.showCancelableDialog(activity, ErrorMessages.getErrorMessage(reportPath, activity));
                    } else {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.SUBJECT", "report");
                        // The encoded path is shared as plain text.
                        intent.putExtra("android.intent.extra.TEXT", path);
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("text/plain");
                        activity.startActivity(Intent.createChooser(intent, "share"));
                    }
                } catch (JSONException e) {
                }
                return;
            }
        }
    }
}

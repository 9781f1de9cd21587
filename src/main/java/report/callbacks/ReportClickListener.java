/*
 * Handles clicks on the report screen by mode. Mode 0 goes back, and mode 1 opens test-type
 * selection and finishes this screen. The two request modes send the same share-report body to the
 * same endpoint, built from the activity's phone number, test date and message. They differ only
 * in the ReportCallback modes that receive the reply: 4 and 5 for sharing, 2 and 3 for
 * downloading.
 */
package report.callbacks;

import android.content.Intent;
import android.view.View;

import com.example.BRITERO.ui.penis.test_report.PenisTestReportActivity;
import com.example.BRITERO.ui.test_type_selection.TestTypeSelectionActivity;
import com.example.BRITERO.utils.GlobalVar;

import app.network.JsonBodyRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handler of the report screen.
 * Mode 0: back, mode 1: new test, mode 2: share report, any other mode: download report.
 */
public final class ReportClickListener implements View.OnClickListener {
    public final int mode;

    public final PenisTestReportActivity activity;

    public ReportClickListener(PenisTestReportActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                return;
            case 1: {
                Intent intent = TestTypeSelectionActivity.createIntent(activity, "test");
                // CLEAR_TOP removes any activities above an existing selection screen, and
                // finish() then drops this report screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 2: {
                // The message is trimmed, so text made only of spaces is sent as an empty string.
                String message = activity.messageInput.getText().toString().trim();
                // The dialog is opened before the request is sent and is closed by ReportCallback
                // when the reply arrives.
                GlobalVar.showProgressDialog(activity);
                JSONObject object = new JSONObject();
                try {
                    object.put("phonenumber", activity.mobileNumber);
                    object.put("testdate", activity.testDate);
                    object.put("testType", "Penis");
                    object.put("Message", message);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Download uses this same endpoint; only the reply handling differs.
                String url = GlobalVar.getBaseUrl() + "v2/getShareReport";
                GlobalVar.logError("PenisTestReportActivity", "url", url);
                GlobalVar.logError("PenisTestReportActivity", "obj", object.toString());
                JsonBodyRequest request = new JsonBodyRequest(activity.userSession.getDmail(), activity.userSession.getDdevicenumber(), 1,
                        url, object, new ReportCallback(activity, 4), new ReportCallback(activity, 5));
                // The call returns at once, and the reply is delivered later to the callbacks.
                activity.requestQueue.add(request);
                return;
            }
            default: {
                String message = activity.messageInput.getText().toString().trim();
                GlobalVar.showProgressDialog(activity);
                JSONObject object = new JSONObject();
                try {
                    object.put("phonenumber", activity.mobileNumber);
                    object.put("testdate", activity.testDate);
                    object.put("testType", "Penis");
                    object.put("Message", message);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                String url = GlobalVar.getBaseUrl() + "v2/getShareReport";
                GlobalVar.logError("PenisTestReportActivity", "url", url);
                GlobalVar.logError("PenisTestReportActivity", "obj", object.toString());
                JsonBodyRequest request = new JsonBodyRequest(activity.userSession.getDmail(), activity.userSession.getDdevicenumber(), 1,
                        url, object, new ReportCallback(activity, 2), new ReportCallback(activity, 3));
                activity.requestQueue.add(request);
                return;
            }
        }
    }
}

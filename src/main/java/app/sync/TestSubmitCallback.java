package app.sync;

import com.example.BRITERO.ui.penis.test_creation.PenisTestCreationActivity;
import com.example.BRITERO.ui.penis.test_report.PenisTestReportActivity;
import com.example.BRITERO.utils.GlobalVar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ErrorMessages;

/**
 * Handles the reply to a test submission: onErrorResponse on failure, onResponse on success. Both
 * close the progress dialog before doing anything else.
 */
public final class TestSubmitCallback implements Response.Listener<Object>, Response.ErrorListener {
    public final PenisTestCreationActivity activity;

    public TestSubmitCallback(PenisTestCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GlobalVar.dismissProgressDialog();
        GlobalVar.showCancelableDialog(this.activity.activityContext, ErrorMessages.getErrorMessage(error, this.activity.activityContext));
    }

    @Override
    public void onResponse(Object response) {
        // The cast throws ClassCastException if the reply is not a JSONObject.
        JSONObject responce = (JSONObject)response;


        GlobalVar.dismissProgressDialog();
        GlobalVar.logError("responce:", "responce:", responce.toString());

        // the test is marked only when the response carries a message
        try {
            responce.getString("Message");
            activity.localDbHelper.updatePatientUploadStatus(activity.userSession.getDnumber(), activity.userSession.getCno(), "1");
        } catch (JSONException e) {
        }

        // The report opens whether or not the test status was updated.
        activity.startActivity(PenisTestReportActivity.newIntent(activity, activity.reportDate, activity.userSession.getCno(), activity.userSession.getUname(), "test", activity.buildPosition()));

    }
}

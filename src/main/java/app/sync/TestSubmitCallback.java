package app.sync;

import com.example.BRITERO.ui.penis.test_creation.PenisTestCreationActivity;
import com.example.BRITERO.ui.penis.test_report.PenisTestReportActivity;
import com.example.BRITERO.utils.GlobalVar;

import java.util.UUID;

import n0.o_2;
import n0.p_2;
import n0.s_2;

import org.json.JSONException;
import org.json.JSONObject;

import util.ErrorMessages;

/**
 * Handles the reply to a test submission: b on failure, c on success. Both close the progress
 * dialog before doing anything else.
 */
public final class TestSubmitCallback implements p_2, o_2 {
    public final PenisTestCreationActivity activity;

    public TestSubmitCallback(PenisTestCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(s_2 error) {
        UUID serviceUuid = PenisTestCreationActivity.SERVICE_UUID;
        GlobalVar.dismissProgressDialog();
        GlobalVar.showDialog(this.activity.activityContext, ErrorMessages.getMessage(error, this.activity.activityContext));
    }

    @Override
    public void c(Object response) {
        // The cast throws ClassCastException if the reply is not a JSONObject.
        JSONObject responce = (JSONObject)response;
        UUID serviceUuid = PenisTestCreationActivity.SERVICE_UUID;


        GlobalVar.dismissProgressDialog();
        GlobalVar.logError("responce:", "responce:", responce.toString());

        // the test is marked only when the response carries a message
        try {
            responce.getString("Message");
            activity.localDbHelper.updateTestStatus(activity.userSession.getPatientId(), activity.userSession.getUserId(), "1");
        } catch (JSONException e) {
        }

        // The report opens whether or not the test status was updated.
        activity.startActivity(PenisTestReportActivity.newIntent(activity, activity.reportDate, activity.userSession.getUserId(), activity.userSession.getPatientName(), "test", activity.buildPosition()));

    }
}

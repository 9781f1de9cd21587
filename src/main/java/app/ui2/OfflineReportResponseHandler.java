/*
 * Receives network replies for the offline report upload chain and moves the chain forward.
 * Selector 1 handles the reply to the stored-test upload: if the status is true, each test in the
 * activity's uploadedTests list is marked synced by doctor number, patient id and test id, and
 * then the sensor readings are uploaded. Any other selector handles the doctor reply: if it
 * succeeds, the current doctor number is marked synced and uploadDoctor is called. Error replies
 * turn the Volley error into a readable message.
 */
package app.ui2;

import com.example.BRITERO.OfflineTestReportActivity;
import com.example.BRITERO.pojo.UnSyncUserTest;
import com.example.BRITERO.utils.GlobalVar;

import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ErrorMessages;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class OfflineReportResponseHandler implements Response.ErrorListener, Response.Listener {
    public final OfflineTestReportActivity activity;
    public final int selector;

    public OfflineReportResponseHandler(OfflineTestReportActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Selector 0 and the default behave the same way: they close the progress dialog and show
        // a cancelable message. Selector 2 leaves the progress dialog alone and shows the message
        // through the activity's own dialog.
        switch (selector) {
            case 0: {
                GlobalVar.dismissProgressDialog();
                String message = ErrorMessages.getErrorMessage(error, activity.activity);
                GlobalVar.showCancelableDialog(activity.activity, message);
                return;
            }
            case 2:
                activity.showDialog(ErrorMessages.getErrorMessage(error, activity.activity));
                return;
            default: {
                GlobalVar.dismissProgressDialog();
                String message = ErrorMessages.getErrorMessage(error, activity.activity);
                GlobalVar.showCancelableDialog(activity.activity, message);
                return;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        switch (selector) {
            case 1:
                GlobalVar.dismissProgressDialog();
                GlobalVar.logError(activity.logTag, "responce:", json.toString());
                try {
                    // The message is read before the status, and a missing key in either read
                    // raises JSONException, which leads to the "Server error" dialog.
                    String message = json.getString("message");
                    // Status is compared as text and case is ignored, so "true" and "TRUE" both
                    // count as success. Any other value shows the server's message.
                    if (json.getString("status").equalsIgnoreCase("true")) {
                        for (int i = 0; i < activity.uploadedTests.size(); i++) {
                            UnSyncUserTest record = (UnSyncUserTest) activity.uploadedTests.get(i);
                            activity.dbHelper.markPositionSynced(record.getDoctorNumber(), record.getPatientId(), record.getTestId());
                        }
                        // The sensor upload starts only after every listed test has been marked
                        // synced.
                        activity.uploadSensorReadings();
                        return;
                    }
                    activity.showDialog(message);
                    return;
                } catch (JSONException e) {
                    activity.showDialog("Server error");
                    return;
                }
            default: {
                GlobalVar.dismissProgressDialog();
                GlobalVar.logError(activity.logTag, "responce", json.toString());
                try {
                    String message = json.getString("message");
                    if (json.getString("status").equalsIgnoreCase("true")) {
                        activity.dbHelper.markDoctorSynced(activity.preferenceUtils.getDnumber());
                        activity.uploadDoctor();
                        return;
                    }
                    GlobalVar.showCancelableDialog(activity.activity, message);
                    return;
                } catch (JSONException e) {
                    GlobalVar.showCancelableDialog(activity.activity, "Server error");
                    return;
                }
            }
        }
    }
}

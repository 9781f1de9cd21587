/*
 * Receives the Volley result of the doctor edit-profile request and reports it on
 * DoctorEditProfileActivity. Errors become a message through ErrorMessages and appear in a
 * cancelable dialog. If the status field equals "true", ignoring case, the doctor row for the
 * session's number is marked as synced, a toast is shown and the activity finishes. Any other
 * status shows the server's message.
 */
package app.ui2;

import android.widget.Toast;

import com.example.BRITERO.DoctorEditProfileActivity;
import com.example.BRITERO.utils.GlobalVar;

import app.errors.ErrorMessages;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the edit-profile reply for one DoctorEditProfileActivity. Both error and reply close the
 * progress dialog before anything else.
 */
public final class EditProfileResponseHandler implements Response.Listener, Response.ErrorListener {
    public final DoctorEditProfileActivity activity;

    public EditProfileResponseHandler(DoctorEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        GlobalVar.dismissProgressDialog();
        DoctorEditProfileActivity activity = this.activity;
        String message = ErrorMessages.getErrorMessage(volleyError, activity.activity);
        GlobalVar.showCancelableDialog(activity.activity, message);
    }

    @Override
    public void onResponse(Object reply) {
        JSONObject response = (JSONObject) reply;
        GlobalVar.dismissProgressDialog();
        DoctorEditProfileActivity activity = this.activity;
        GlobalVar.logError(activity.TAG, "responce", response.toString());
        try {
            // The message is read before the status is checked, so a reply missing either key
            // jumps to the catch and shows "Server error", even if the status would have meant
            // success.
            String message = response.getString("message");
            if (response.getString("status").equalsIgnoreCase("true")) {
                activity.databaseHelper.markDoctorSynced(activity.sessionManager.getDnumber());
                Toast.makeText(activity, "Data Saved Successfully", Toast.LENGTH_LONG).show();
                activity.finish();
            } else {
                GlobalVar.showCancelableDialog(activity.activity, message);
            }
        } catch (JSONException e) {
            GlobalVar.showCancelableDialog(activity.activity, "Server error");
        }
    }
}

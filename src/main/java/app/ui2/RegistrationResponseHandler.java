/*
 * Handles the registration request's result for DoctorRegistrationAcivity. A reply without an "Id"
 * key is treated as a status reply. If its Message contains "succes", the screen returns RESULT_OK
 * with doctor_register set to "true" and closes; any other message is shown in a dialog. A reply
 * with "Id" stores the doctor fields in the session and passes its message to showMessageDialog.
 * Request errors and unreadable replies end in a cancelable dialog.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;

import com.example.BRITERO.DoctorRegistrationAcivity;
import com.example.BRITERO.utils.GlobalVar;

import app.errors.ErrorMessages;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationResponseHandler implements Response.Listener, Response.ErrorListener {
    public final DoctorRegistrationAcivity activity;

    public RegistrationResponseHandler(DoctorRegistrationAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        GlobalVar.dismissProgressDialog();
        DoctorRegistrationAcivity activity = this.activity;
        String message = ErrorMessages.getErrorMessage(volleyError, activity.activity);
        GlobalVar.showCancelableDialog(activity.activity, message);
    }

    @Override
    public void onResponse(Object reply) {
        JSONObject response = (JSONObject) reply;
        GlobalVar.dismissProgressDialog();
        DoctorRegistrationAcivity activity = this.activity;
        GlobalVar.logError(activity.TAG, "responce", response.toString());
        // a response without "Id" only carries a status message
        try {
            // This lookup only tests for the key, and the value is read again below. Any exception
            // here, not only a missing key, sends the reply to the status branch.
            response.getString("Id");
        } catch (Exception e) {
            try {
                // The check is case-sensitive: "Registered successfully" passes, but "SUCCESS"
                // does not.
                if (response.getString("Message").contains("succes")) {
                    Intent intent = new Intent();
                    intent.putExtra("doctor_register", "true");
                    // LoginResponseHandler.onActivityResult looks for this RESULT_OK and extra to
                    // show its registration message.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    String message = response.getString("Message");
                    GlobalVar.showCancelableDialog(activity.activity, message);
                }
            } catch (JSONException jsonError) {
                GlobalVar.showCancelableDialog(activity.activity, "Server error");
            }
            return;
        }
        try {
            // Fields are stored one at a time. A missing key leaves the earlier ones saved and
            // skips showMessageDialog.
            activity.sessionManager.setId(response.getString("Id"));
            activity.sessionManager.setDhospitalname(response.getString("ClinicName"));
            activity.sessionManager.setDhospitaladdress(response.getString("ClinicAddress"));
            activity.sessionManager.setDnumber(response.getString("docmobileno"));
            activity.sessionManager.setDmail(response.getString("docmailId"));
            activity.sessionManager.setDprofession(response.getString("Qualification"));
            activity.sessionManager.setDdevicenumber(response.getString("DeviceNo"));
            activity.showMessageDialog(response.getString("Message"));
        } catch (JSONException e) {
            GlobalVar.showCancelableDialog(activity.activity, "Server error");
        }
    }
}

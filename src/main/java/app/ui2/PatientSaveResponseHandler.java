/*
 * Handles the server's reply after a patient record is uploaded from the registration screen. If
 * the status is true, it confirms with a toast and marks the stored patient synced by doctor
 * number and mobile. It then either finishes the screen or opens home, as finishOnSuccess decides.
 * Any other status shows the server's message.
 */
package app.ui2;

import android.content.Intent;
import android.widget.Toast;

import com.example.BRITERO.HomeActivity;
import com.example.BRITERO.PatientRegistrationAcivity;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.utils.GlobalVar;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class PatientSaveResponseHandler implements Response.Listener {
    public final PatientRegistrationAcivity activity;
    /**
     * True closes the registration screen on success. False opens the home screen in a new task,
     * carrying the BLE device.
     */
    public final boolean finishOnSuccess;
    /**
     * The record that was sent. Its doctor number and mobile identify the local row to mark as
     * synced.
     */
    public final Registerdata registerData;

    public PatientSaveResponseHandler(PatientRegistrationAcivity activity, Registerdata registerData, boolean finishOnSuccess) {
        this.activity = activity;
        this.registerData = registerData;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        GlobalVar.dismissProgressDialog();
        PatientRegistrationAcivity activity = this.activity;
        GlobalVar.logError(activity.tag, "responce", json.toString());
        try {
            // A missing "message" or "status" key shows "Server error" instead.
            String message = json.getString("message");
            if (json.getString("status").equalsIgnoreCase("true")) {
                Toast.makeText(activity, "Data Saved Successfully", Toast.LENGTH_LONG).show();
                activity.database.markPatientSynced(this.registerData.getDoctornumber(), this.registerData.getMobile());
                if (this.finishOnSuccess) {
                    activity.finish();
                    return;
                }
                Intent intent = new Intent(activity.activity, HomeActivity.class);
                intent.putExtra("key_data", activity.bleDevice);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            }
            GlobalVar.showCancelableDialog(activity.activity, message);
        } catch (JSONException e) {
            GlobalVar.showCancelableDialog(activity.activity, "Server error");
        }
    }
}

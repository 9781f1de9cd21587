/*
 * Handles three callbacks for the doctor login screen: the login request's error, its reply, and
 * the result returned by the registration screen. When the reply's Message is "Success", the
 * doctor fields from UserData are copied into the session and saved through the activity. The
 * database helper's changePassword is then called with two hashes, the session is marked, and the
 * dashboard opens in place of the login screen. Other messages, parse failures and request errors
 * end in a cancelable dialog.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;

import com.example.BRITERO.DoctorDashboardActivity;
import com.example.BRITERO.DoctorLoginActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.utils.GlobalVar;

import crypto.CryptoUtils;

import app.errors.ErrorMessages;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseHandler implements androidx.activity.result.ActivityResultCallback, Response.Listener, Response.ErrorListener {
    public final DoctorLoginActivity activity;

    public LoginResponseHandler(DoctorLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DoctorLoginActivity activity = this.activity;
        GlobalVar.logError(activity.TAG, "error:", "" + volleyError.getMessage());
        GlobalVar.dismissProgressDialog();
        String message = ErrorMessages.getErrorMessage(volleyError, activity.activity);
        GlobalVar.showCancelableDialog(activity.activity, message);
    }

    @Override
    public void onResponse(Object reply) {
        JSONObject response = (JSONObject) reply;
        GlobalVar.dismissProgressDialog();
        DoctorLoginActivity activity = this.activity;
        String tag = activity.TAG;
        GlobalVar.logError(tag, "responce:", response.toString());
        // Starts as "Server error" and is replaced by the reply's Message once that is read, so a
        // JSON failure after that point shows the server's own text instead.
        String message = "Server error";
        try {
            message = response.getString("Message");
            // UserData is read before the Success check, so a reply without it lands in the catch
            // even when Message is present, and that message is shown.
            JSONObject userData = response.getJSONObject("UserData");
            if (response.getString("Message").equalsIgnoreCase("Success")) {
                activity.sessionManager.setId(userData.getString("Id"));
                activity.sessionManager.setDoctorname(userData.getString("doctornme"));
                activity.sessionManager.setDhospitalname(userData.getString("ClinicName"));
                activity.sessionManager.setDhospitaladdress(userData.getString("ClinicAddress"));
                activity.sessionManager.setDnumber(userData.getString("docmobileno"));
                activity.sessionManager.setDmail(userData.getString("docmailId"));
                activity.sessionManager.setDprofession(userData.getString("Qualification"));
                activity.sessionManager.setDdevicenumber(userData.getString("DeviceNo"));
                activity.saveRegisterData(userData);
                // The first argument hashes the session number, device number and JNI key joined
                // in that order; the second hashes the JNI key alone. Both session values are the
                // ones stored just above, so the setters must run before this line.
                String keyHash = CryptoUtils.hash(GlobalVar.keyFromJNI());
                activity.databaseHelper.changePassword(CryptoUtils.hash(activity.sessionManager.getDnumber() + activity.sessionManager.getDdevicenumber() + GlobalVar.keyFromJNI()), keyHash);
                activity.sessionManager.setOldKey("true");
                Intent intent = new Intent(activity.activity, DoctorDashboardActivity.class);
                // finish() removes the login screen, so going back from the dashboard does not
                // return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            } else {
                GlobalVar.showCancelableDialog(activity.activity, message);
            }
        } catch (JSONException e) {
            GlobalVar.logError(tag, "error:", "" + e.getMessage());
            GlobalVar.showCancelableDialog(activity.activity, message);
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object output) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) output;
        // RegistrationResponseHandler sets RESULT_OK together with
        // "doctor_register"="true".
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null && intent.getStringExtra("doctor_register").equalsIgnoreCase("true")) {
                DoctorLoginActivity activity = this.activity;
                GlobalVar.showCancelableDialog(activity.activity, activity.getString(R.string.registration_success));
            }
        }
    }
}

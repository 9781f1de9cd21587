package app.ui2;

import android.content.Intent;

import com.example.BRITERO.DoctorRegistrationAcivity;
import com.example.BRITERO.utils.GlobalVar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the registration reply. Whether "Id" is present decides between a status-only reply and
 * a full profile.
 */
public final class RegistrationResponseHandler implements n0.p_2, n0.o_2 {
    public final DoctorRegistrationAcivity activity;

    public RegistrationResponseHandler(DoctorRegistrationAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(n0.s_2 volleyError) {
        int i = DoctorRegistrationAcivity.initialZero;
        GlobalVar.dismissProgressDialog();
        DoctorRegistrationAcivity activity = this.activity;
        String message = errors.ErrorMessages.getErrorMessage(volleyError, activity.activity);
        GlobalVar.showCancelableDialog(activity.activity, message);
    }

    @Override
    public void c(Object obj) {
        JSONObject response = (JSONObject) obj;
        int i = DoctorRegistrationAcivity.initialZero;
        GlobalVar.dismissProgressDialog();
        DoctorRegistrationAcivity activity = this.activity;
        GlobalVar.logError(activity.tag, "responce", response.toString());
        // a response without "Id" only carries a status message
        try {
            response.getString("Id");
        } catch (Exception e) {
            try {
                // This is a case-sensitive substring check: "success" and "successfully" match,
                // but "Success" does not.
                if (response.getString("Message").contains("succes")) {
                    Intent intent = new Intent();
                    intent.putExtra("doctor_register", "true");
                    // RESULT_OK with "doctor_register"="true" is what
                    // LoginResponseHandler.onActivityResult checks before showing its dialog.
                    activity.setResult(-1, intent);
                    activity.finish();
                } else {
                    String string = response.getString("Message");
                    GlobalVar.showCancelableDialog(activity.activity, string);
                }
            } catch (JSONException e2) {
                GlobalVar.showCancelableDialog(activity.activity, "Server error");
            }
            // Returns here so the profile branch below never runs for a status-only reply.
            return;
        }
        try {
            // Fields are stored one at a time. A missing key leaves the earlier ones saved and
            // skips onRegistrationSuccess.
            activity.sessionManager.setDoctorId(response.getString("Id"));
            activity.sessionManager.setClinicName(response.getString("ClinicName"));
            activity.sessionManager.setClinicAddress(response.getString("ClinicAddress"));
            activity.sessionManager.setDoctorMobile(response.getString("docmobileno"));
            activity.sessionManager.setDoctorMail(response.getString("docmailId"));
            activity.sessionManager.setQualification(response.getString("Qualification"));
            activity.sessionManager.setDeviceNo(response.getString("DeviceNo"));
            activity.onRegistrationSuccess(response.getString("Message"));
        } catch (JSONException e) {
            GlobalVar.showCancelableDialog(activity.activity, "Server error");
        }
    }
}

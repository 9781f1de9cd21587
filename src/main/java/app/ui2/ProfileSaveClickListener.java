/*
 * Click handler for DoctorEditProfileActivity that either leaves the screen or saves the edited
 * doctor profile. Modes 0 and 1 just call onBackPressed. Any other mode checks the form fields in
 * a fixed order and stops at the first problem with a dialog. A valid form is written to the
 * session manager, then to the local database as a Registerdata record, and, when online, sent as
 * JSON through the activity's request queue, with EditProfileResponseHandler receiving the reply.
 * Offline, the local save alone ends the screen.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.network.JsonBodyRequest;
import common.MessageFormatter;
import com.example.BRITERO.DoctorEditProfileActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.utils.GlobalVar;

import org.json.JSONObject;

public final class ProfileSaveClickListener implements View.OnClickListener {

    /**
     * 0 and 1 make the click a back action; any other value saves the form.
     */
    public final int mode;
    public final DoctorEditProfileActivity activity;

    public ProfileSaveClickListener(DoctorEditProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode != 0 && this.mode != 1) {
            DoctorEditProfileActivity activity = this.activity;
            // Checks run top to bottom and only the first failing field is reported, so a form
            // with several gaps needs several clicks to reach the save.
            if (activity.nameEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(activity.activity, "Enter your Name");
            } else if (activity.hospitalNameEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(activity.activity, "Enter Hospital Name");
            } else if (activity.addressEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(activity.activity, "Enter Hospital/Clinic Address");
            } else if (activity.emailEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(activity.activity, "Enter Email Id");
            } else if (activity.phoneEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(activity.activity, "Enter mobile number");
            } else if (activity.phoneEditText.getText().toString().length() <= 9) {
                GlobalVar.showCancelableDialog(activity.activity, "Enter Correct mobile number");
            } else if (activity.deviceNumberEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(activity.activity, "Enter 12 Digit Serial Number");
            } else if (activity.deviceNumberEditText.getText().toString().length() <= 11) {
                GlobalVar.showCancelableDialog(activity.activity, "Enter Correct 12 Digit Serial Number");
            } else if (activity.professionText.getText().toString().isEmpty() || activity.professionText.getText().toString().equalsIgnoreCase(activity.getString(R.string.placeholder_select_profession))) {
                GlobalVar.showCancelableDialog(activity.activity, "Select Profession");
            } else {
                // The session manager is written first, so these values stay stored even if the
                // network request later fails; the request below also reads the email and device
                // number back from here.
                activity.sessionManager.setDoctorname(activity.nameEditText.getText().toString());
                activity.sessionManager.setDhospitalname(activity.hospitalNameEditText.getText().toString());
                activity.sessionManager.setDhospitaladdress(activity.addressEditText.getText().toString());
                activity.sessionManager.setDnumber(activity.phoneEditText.getText().toString());
                activity.sessionManager.setDmail(activity.emailEditText.getText().toString());
                activity.sessionManager.setDprofession(activity.professionText.getText().toString());
                activity.sessionManager.setDdevicenumber(activity.deviceNumberEditText.getText().toString());
                // The three check boxes are stored as the strings "true" or "false", not as
                // booleans, in the SharedPreferences held by sessionManager.value.
                if (activity.andrologyCheckBox.isChecked()) {
                    MessageFormatter.putString((SharedPreferences) activity.sessionManager.value, "is_andrology", "true");
                } else {
                    MessageFormatter.putString((SharedPreferences) activity.sessionManager.value, "is_andrology", "false");
                }
                if (activity.thermaSenseCheckBox.isChecked()) {
                    MessageFormatter.putString((SharedPreferences) activity.sessionManager.value, "is_therma_sense", "true");
                } else {
                    MessageFormatter.putString((SharedPreferences) activity.sessionManager.value, "is_therma_sense", "false");
                }
                if (activity.monofilamentCheckBox.isChecked()) {
                    MessageFormatter.putString((SharedPreferences) activity.sessionManager.value, "is_monofilament", "true");
                } else {
                    MessageFormatter.putString((SharedPreferences) activity.sessionManager.value, "is_monofilament", "false");
                }
                Registerdata registerdata = new Registerdata();
                registerdata.setDoctorname(activity.nameEditText.getText().toString());
                registerdata.setDoctorhospitalname(activity.hospitalNameEditText.getText().toString());
                registerdata.setDoctorhospitaladdress(activity.addressEditText.getText().toString());
                registerdata.setDoctormailid(activity.emailEditText.getText().toString());
                registerdata.setDoctornumber(activity.phoneEditText.getText().toString());
                registerdata.setDoctorprofession(activity.professionText.getText().toString());
                registerdata.setDoctordevicenumber(activity.deviceNumberEditText.getText().toString());
                // Status "0" is written on every save, whatever the network outcome turns out to
                // be.
                registerdata.setDoctorUnsyncStatus("0");
                // The local record is updated before the connectivity check, so edits made offline
                // are kept.
                activity.databaseHelper.updateDoctor(registerdata);
                if (activity.connectivityChecker.isConnected()) {
                    String tag = activity.TAG;
                    GlobalVar.showProgressDialogWithMessage(activity.activity, "Please Wait.....");
                    // Only the five fields below go in the JSON body; email and device number
                    // travel as separate constructor arguments of JsonBodyRequest.
                    JSONObject requestBody = new JSONObject();
                    try {
                        requestBody.put("doctornme", registerdata.getDoctorname());
                        requestBody.put("docmobileno", registerdata.getDoctornumber());
                        requestBody.put("ClinicName", registerdata.getDoctorhospitalname());
                        requestBody.put("ClinicAddress", registerdata.getDoctorhospitaladdress());
                        requestBody.put("Qualification", registerdata.getDoctorprofession());
                    } catch (Exception e) {
                    }
                    // "v9/update-doctor" is appended directly with no separator, so any slash
                    // between the two parts has to come from getBaseUrl().
                    String baseUrl = GlobalVar.getBaseUrl();
                    StringBuilder builder = new StringBuilder();
                    builder.append(baseUrl);
                    builder.append("v9/update-doctor");
                    String url = builder.toString();
                    // The URL and the body are both written through the error log under the
                    // activity's TAG.
                    GlobalVar.logError(tag, "url", url);
                    GlobalVar.logError(tag, "obj", requestBody.toString());
                    // Two separate EditProfileResponseHandler instances are passed, one per
                    // listener argument, both bound to the same activity.
                    JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(activity.sessionManager.getDmail(), activity.sessionManager.getDdevicenumber(), 1, url, requestBody, new EditProfileResponseHandler(activity), new EditProfileResponseHandler(activity));
                    activity.requestQueue.add(jsonBodyRequest);
                } else {
                    // Offline, the local save is the whole result: the user is told it succeeded
                    // and the screen closes.
                    Toast.makeText(activity, "Data Saved Successfully.", Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
        } else {
            // Modes 0 and 1 skip validation and saving entirely and behave like the system back
            // action.
            this.activity.onBackPressed();
        }
    }
}

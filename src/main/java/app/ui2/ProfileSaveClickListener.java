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

/**
 * Click handler for the doctor edit-profile screen. Modes 0 and 1 both act as the back button, and
 * any other mode validates the form and saves the profile.
 */
public final class ProfileSaveClickListener implements View.OnClickListener {

    public final int mode;
    public final DoctorEditProfileActivity activity;

    public ProfileSaveClickListener(DoctorEditProfileActivity doctorEditProfileActivity, int i) {
        this.mode = i;
        this.activity = doctorEditProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        // Fields are checked in a fixed order and only the first failure is shown. Nothing is
        // saved until every check passes.
        if (this.mode != 0 && this.mode != 1) {
            DoctorEditProfileActivity doctorEditProfileActivity = this.activity;
            if (doctorEditProfileActivity.nameEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(doctorEditProfileActivity.activity, "Enter your Name");
            } else if (doctorEditProfileActivity.hospitalNameEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(doctorEditProfileActivity.activity, "Enter Hospital Name");
            } else if (doctorEditProfileActivity.addressEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(doctorEditProfileActivity.activity, "Enter Hospital/Clinic Address");
            } else if (doctorEditProfileActivity.emailEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(doctorEditProfileActivity.activity, "Enter Email Id");
            } else if (doctorEditProfileActivity.phoneEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(doctorEditProfileActivity.activity, "Enter mobile number");
            } else if (doctorEditProfileActivity.phoneEditText.getText().toString().length() <= 9) {
                GlobalVar.showCancelableDialog(doctorEditProfileActivity.activity, "Enter Correct mobile number");
            } else if (doctorEditProfileActivity.deviceNumberEditText.getText().toString().isEmpty()) {
                GlobalVar.showCancelableDialog(doctorEditProfileActivity.activity, "Enter 12 Digit Serial Number");
            } else if (doctorEditProfileActivity.deviceNumberEditText.getText().toString().length() <= 11) {
                GlobalVar.showCancelableDialog(doctorEditProfileActivity.activity, "Enter Correct 12 Digit Serial Number");
            } else if (doctorEditProfileActivity.professionText.getText().toString().isEmpty() || doctorEditProfileActivity.professionText.getText().toString().equalsIgnoreCase(doctorEditProfileActivity.getString(R.string.placeholder_select_profession))) {
                GlobalVar.showCancelableDialog(doctorEditProfileActivity.activity, "Select Profession");
            } else {
                // The profile is written to session preferences and the local database before any
                // network call. It is therefore kept offline and whatever the request's outcome.
                doctorEditProfileActivity.sessionManager.setDoctorname(doctorEditProfileActivity.nameEditText.getText().toString());
                doctorEditProfileActivity.sessionManager.setDhospitalname(doctorEditProfileActivity.hospitalNameEditText.getText().toString());
                doctorEditProfileActivity.sessionManager.setDhospitaladdress(doctorEditProfileActivity.addressEditText.getText().toString());
                doctorEditProfileActivity.sessionManager.setDnumber(doctorEditProfileActivity.phoneEditText.getText().toString());
                doctorEditProfileActivity.sessionManager.setDmail(doctorEditProfileActivity.emailEditText.getText().toString());
                doctorEditProfileActivity.sessionManager.setDprofession(doctorEditProfileActivity.professionText.getText().toString());
                doctorEditProfileActivity.sessionManager.setDdevicenumber(doctorEditProfileActivity.deviceNumberEditText.getText().toString());
                // Each checkbox is stored as the string "true" or "false", not as a boolean.
                if (doctorEditProfileActivity.andrologyCheckBox.isChecked()) {
                    MessageFormatter.putString((SharedPreferences) doctorEditProfileActivity.sessionManager.value, "is_andrology", "true");
                } else {
                    MessageFormatter.putString((SharedPreferences) doctorEditProfileActivity.sessionManager.value, "is_andrology", "false");
                }
                if (doctorEditProfileActivity.flagCheckBox.isChecked()) {
                    MessageFormatter.putString((SharedPreferences) doctorEditProfileActivity.sessionManager.value, "is_therma_sense", "true");
                } else {
                    MessageFormatter.putString((SharedPreferences) doctorEditProfileActivity.sessionManager.value, "is_therma_sense", "false");
                }
                if (doctorEditProfileActivity.monofilamentCheckBox.isChecked()) {
                    MessageFormatter.putString((SharedPreferences) doctorEditProfileActivity.sessionManager.value, "is_monofilament", "true");
                } else {
                    MessageFormatter.putString((SharedPreferences) doctorEditProfileActivity.sessionManager.value, "is_monofilament", "false");
                }
                Registerdata registerdata = new Registerdata();
                registerdata.setDoctorname(doctorEditProfileActivity.nameEditText.getText().toString());
                registerdata.setDoctorhospitalname(doctorEditProfileActivity.hospitalNameEditText.getText().toString());
                registerdata.setDoctorhospitaladdress(doctorEditProfileActivity.addressEditText.getText().toString());
                registerdata.setDoctormailid(doctorEditProfileActivity.emailEditText.getText().toString());
                registerdata.setDoctornumber(doctorEditProfileActivity.phoneEditText.getText().toString());
                registerdata.setDoctorprofession(doctorEditProfileActivity.professionText.getText().toString());
                registerdata.setDoctordevicenumber(doctorEditProfileActivity.deviceNumberEditText.getText().toString());
                // Unsync status "0" is set on every save, online or offline.
                registerdata.setDoctorUnsyncStatus("0");
                doctorEditProfileActivity.databaseHelper.updateDoctor(registerdata);
                if (doctorEditProfileActivity.connectivityChecker.isConnected()) {
                    String tag = doctorEditProfileActivity.TAG;
                    GlobalVar.showProgressDialogWithMessage(doctorEditProfileActivity.activity, "Please Wait.....");
                    JSONObject requestBody = new JSONObject();
                    // Only name, mobile number, clinic name, address and profession are sent.
                    // Email and device number stay local. The keys are sent exactly as spelled
                    // here.
                    try {
                        requestBody.put("doctornme", registerdata.getDoctorname());
                        requestBody.put("docmobileno", registerdata.getDoctornumber());
                        requestBody.put("ClinicName", registerdata.getDoctorhospitalname());
                        requestBody.put("ClinicAddress", registerdata.getDoctorhospitaladdress());
                        requestBody.put("Qualification", registerdata.getDoctorprofession());
                    } catch (Exception e) {
                    }
                    String baseUrl = GlobalVar.getBaseUrl();
                    StringBuilder builder = new StringBuilder();
                    builder.append(baseUrl);
                    builder.append("v9/update-doctor");
                    String url = builder.toString();
                    GlobalVar.logError(tag, "url", url);
                    GlobalVar.logError(tag, "obj", requestBody.toString());
                    JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(doctorEditProfileActivity.sessionManager.getDmail(), doctorEditProfileActivity.sessionManager.getDdevicenumber(), 1, url, requestBody, new EditProfileResponseHandler(doctorEditProfileActivity), new EditProfileResponseHandler(doctorEditProfileActivity));
                    doctorEditProfileActivity.requestQueue.add(jsonBodyRequest);
                } else {
                    // Offline, the local save is the whole result: the user is told it succeeded
                    // and the screen closes. Toast duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(doctorEditProfileActivity, "Data Saved Successfully.", 1).show();
                    doctorEditProfileActivity.finish();
                }
            }
        } else {
            this.activity.onBackPressed();
        }
    }
}

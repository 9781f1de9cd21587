/*
 * Handles three buttons on the doctor registration screen, chosen by the action code. Action 0
 * opens a fixed web page, action 1 opens the BLE device scan screen for a result, and any other
 * code validates the form and posts it. Validation stops at the first failing field and shows one
 * cancelable dialog for it. Only when every check passes does it show a progress dialog and queue
 * the registration request, whose reply and errors go to RegistrationResponseHandler.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.network.JsonBodyRequest;

import com.example.BRITERO.DoctorRegistrationAcivity;
import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;
import com.example.BRITERO.utils.GlobalVar;

import org.json.JSONObject;

public final class RegistrationClickListener implements View.OnClickListener {
    public final int action;
    public final DoctorRegistrationAcivity activity;

    public RegistrationClickListener(DoctorRegistrationAcivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://devices.example/privacy-policy/")));
                break;
            case 1:
                Intent intent = new Intent(activity, SearchBLEDevicesActivity.class);
                intent.putExtra("fromScreen", "Register");
                // The result returns to the activity under REQUEST_SCAN_DEVICE. "fromScreen" tells the
                // scan screen which flow started it.
                activity.startActivityForResult(intent, activity.REQUEST_SCAN_DEVICE);
                break;
            default:
                if (activity.nameEditText.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter your Name");
                } else if (activity.hospitalNameEditText.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter Hospital Name");
                } else if (activity.clinicAddressEditText.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter Hospital/Clinic Address");
                } else if (activity.mailEditText.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter Email Id");
                } else if (activity.phoneEditText.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter mobile number");
                } else if (activity.phoneEditText.getText().toString().length() <= 9) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter Correct mobile number");
                } else if (activity.deviceNumberText.getText().toString().isEmpty()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter 12 Digit Serial Number");
                } else if (activity.deviceNumberText.getText().toString().length() <= 11) {
                    GlobalVar.showCancelableDialog(activity.activity, "Enter Correct 12 Digit Serial Number");
                } else if (activity.professionText.getText().toString().isEmpty() || activity.professionText.getText().toString().equalsIgnoreCase(activity.getString(R.string.profession))) {
                    GlobalVar.showCancelableDialog(activity.activity, "Select Profession");
                } else if (!activity.termsCheckBox.isChecked()) {
                    GlobalVar.showCancelableDialog(activity.activity, "Please Check Terms And Conditions");
                } else {
                    String tag = activity.TAG;
                    GlobalVar.showProgressDialogWithMessage(activity.activity, "Please Wait.....");
                    // Most of these keys are the same ones RegistrationResponseHandler and
                    // LoginResponseHandler read back from replies.
                    JSONObject body = new JSONObject();
                    try {
                        body.put("ClinicName", activity.hospitalNameEditText.getText().toString());
                        body.put("ClinicAddress", activity.clinicAddressEditText.getText().toString());
                        body.put("doctornme", activity.nameEditText.getText().toString());
                        body.put("docmobileno", activity.phoneEditText.getText().toString());
                        body.put("docmailId", activity.mailEditText.getText().toString());
                        body.put("Qualification", activity.professionText.getText().toString());
                        body.put("DeviceNo", activity.deviceNumberText.getText().toString());
                    } catch (Exception e) {
                    }
                    // The endpoint path is appended straight to the base URL, and no separator is
                    // added here.
                    String url = GlobalVar.getBaseUrl() + "v6/Postuser";
                    GlobalVar.logError(tag, "url", url);
                    GlobalVar.logError(tag, "obj", body.toString());
                    // Built without the mail and device arguments that the history request passes;
                    // two separate handler instances serve as the success and error listeners.
                    JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(1, url, body, new RegistrationResponseHandler(activity), new RegistrationResponseHandler(activity));
                    activity.requestQueue.add(jsonBodyRequest);
                }
                break;
        }
    }
}

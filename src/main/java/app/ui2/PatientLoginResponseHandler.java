/*
 * Handles the server's reply to a patient login request. An error closes the progress dialog and
 * shows a readable message. A reply with Status true has the patient fields in its Data object
 * read and passed to the activity, which saves the registration and opens the home screen. Any
 * other status shows the server's Message as a long toast.
 */
package app.ui2;

import android.widget.Toast;

import com.example.BRITERO.PatientLoginActivity;
import com.example.BRITERO.utils.GlobalVar;

import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ErrorMessages;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PatientLoginResponseHandler implements Response.Listener, Response.ErrorListener {

    public final PatientLoginActivity activity;

    public PatientLoginResponseHandler(PatientLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GlobalVar.dismissProgressDialog();
        String errorMessage = ErrorMessages.getErrorMessage(error, activity.activity);
        GlobalVar.showCancelableDialog(activity.activity, errorMessage);
    }

    @Override
    public void onResponse(Object response) {
        JSONObject loginResponse = (JSONObject) response;
        GlobalVar.logError(activity.logTag, "respones", loginResponse.toString());
        // The reply is logged first, and the progress dialog is closed before parsing starts, so a
        // parse failure cannot leave it open.
        GlobalVar.dismissProgressDialog();
        try {
            // Parse response
            String status = loginResponse.getString("Status");
            // The keys here are capitalised, unlike the other replies in this package. A missing
            // key, in the envelope or in Data, raises JSONException and shows "Server error".
            String message = loginResponse.getString("Message");
            if (status.equalsIgnoreCase("true")) {
                JSONObject data = loginResponse.getJSONObject("Data");
                String name = data.getString("FullName");
                String doctorMobile = data.getString("AssignedId");
                String dateOfBirth = data.getString("DateOfBirth");
                String city = data.getString("City");
                data.getString("HistoryStatus");
                String gender = data.getString("Gender");
                String doe = data.getString("Doe");
                String weight = data.getString("Weight");
                String height = data.getString("Height");
                String bmi = data.getString("Bmi");
                String diabetesType = data.getString("DiabetesType");
                String occupation = data.getString("Occupation");
                String ulcerHistory = data.getString("UlcerHistory");

                activity.saveRegistrationAndOpenHome(name, doctorMobile, dateOfBirth, city, gender, doe, weight, height, bmi, diabetesType, occupation, ulcerHistory);
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            GlobalVar.showCancelableDialog(activity.activity, "Server error");
        }
    }
}

/*
 * Serves as both the success and the error listener for the history summary request of the history
 * details screen. On error it closes the progress dialog and shows a cancelable dialog with a
 * message built from the VolleyError. On success it logs the reply and closes the dialog. If
 * "status" equals "Success" (case ignored), it writes four counts from "data" into the screen's
 * text views; otherwise it shows the server's "message".
 */
package app.ui2;

import com.example.BRITERO.HistoryDetailsActivity;
import com.example.BRITERO.utils.GlobalVar;

import app.errors.ErrorMessages;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryDetailsResponseHandler implements Response.Listener, Response.ErrorListener {
    public final HistoryDetailsActivity activity;

    public HistoryDetailsResponseHandler(HistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GlobalVar.dismissProgressDialog();
        String message = ErrorMessages.getErrorMessage(error, activity.activity);
        GlobalVar.showCancelableDialog(activity.activity, message);
    }

    @Override
    public void onResponse(Object reply) {
        JSONObject response = (JSONObject) reply;
        GlobalVar.logError(activity.tag, "GetLIst", response.toString());
        GlobalVar.dismissProgressDialog();

        try {
            String status = response.getString("status");
            if (status.equalsIgnoreCase("Success")) {
                JSONObject mainObject = response.getJSONObject("data");
                // Each int is turned into text by appending an empty string. A missing or
                // non-numeric key throws JSONException, which the empty catch swallows, leaving
                // that view and the ones after it unchanged.
                activity.durationText.setText(mainObject.getInt("todaysPatients") + "");
                activity.scoreText.setText(mainObject.getInt("todaysReport") + "");
                activity.dateText.setText(mainObject.getInt("totalPatients") + "");
                activity.timeText.setText(mainObject.getInt("totalReports") + "");
            } else {
                String message = response.getString("message");
                GlobalVar.showCancelableDialog(activity.activity, message);
            }

        } catch (JSONException e) {
        }
    }
}

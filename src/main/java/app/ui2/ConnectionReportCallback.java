package app.ui2;

import com.example.BRITERO.ConnectionBLEActivity;
import com.example.BRITERO.pojo.FlynnAuthenticateRequest;
import com.example.BRITERO.utils.GlobalVar;

import app.auth.AuthCallback;
import app.errors.ErrorMessages;
import app.ui.breadcrumbs.TextUtilsFactory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode affects only onErrorResponse. onResponse does the same thing for every mode.
 */
public final class ConnectionReportCallback implements Response.ErrorListener, Response.Listener<Object> {
    public final ConnectionBLEActivity activity;
    public final int mode;

    public ConnectionReportCallback(ConnectionBLEActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        ConnectionBLEActivity connectionBLEActivity = this.activity;
        JSONObject jSONObject = (JSONObject) obj;
        GlobalVar.logError(connectionBLEActivity.tag, "GetPath", jSONObject.toString());
        jSONObject.toString();
        try {
            String reportPath = new JSONObject(jSONObject.toString()).getString("ReportPath");
            // Spaces are percent-encoded, so "a b.pdf" becomes "a%20b.pdf"; the check below uses
            // the raw value.
            String replaceAll = reportPath.replaceAll(" ", "%20");
            if (reportPath.equalsIgnoreCase("No data found.")) {
                GlobalVar.showCancelableDialog(connectionBLEActivity.activity, ErrorMessages.getErrorMessage(reportPath, connectionBLEActivity.activity));
                GlobalVar.dismissProgressDialog();
                return;
            }
            // Trimming runs after encoding, so only whitespace other than spaces, such as a
            // newline, is removed.
            replaceAll = replaceAll.trim();
            // The sign-in service's account comes from the settings britero.signInId and
            // britero.signInPassword.
            FlynnAuthenticateRequest authenticateRequest = new FlynnAuthenticateRequest(System.getProperty("britero.signInId"), System.getProperty("britero.signInPassword"));
            // The shared instance is created with argument 2 on first use and reused on every
            // later call.
            if (TextUtilsFactory.uniqueInstance == null) {
                TextUtilsFactory.uniqueInstance = new TextUtilsFactory(2);
            }
            connectionBLEActivity.gattHelper = TextUtilsFactory.uniqueInstance;
            // AuthCallback receives the trimmed path and the value 14, and runs once authenticate
            // completes. The progress dialog stays open on this path.
            AuthCallback authCallback = new AuthCallback(connectionBLEActivity, replaceAll, 14);
            ErrorMessages.getApiService().authenticate(authenticateRequest).enqueue(authCallback);
            return;
        } catch (JSONException unused) {
            GlobalVar.dismissProgressDialog();
            return;
        }
    }

    /**
     * Both modes dismiss the progress dialog and show the same blocking dialog built from the
     * error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        int i = this.mode;
        ConnectionBLEActivity connectionBLEActivity = this.activity;
        switch (i) {
            case 0:
                String str = ConnectionBLEActivity.legType;
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(connectionBLEActivity.activity, ErrorMessages.getErrorMessage(error, connectionBLEActivity.activity));
                return;
            default:
                String str2 = ConnectionBLEActivity.legType;
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(connectionBLEActivity.activity, ErrorMessages.getErrorMessage(error, connectionBLEActivity.activity));
                return;
        }
    }
}

/*
 * Handles the reply to a report-path request made for a ConnectionBLEActivity. On success it reads
 * ReportPath from the JSON body and stops with a dialog when the reply is "No data found.".
 * Otherwise it starts a sign-in call whose AuthCallback receives the encoded path. On failure it
 * closes the progress dialog and shows an error. Volley calls onResponse or onErrorResponse, and
 * both act only on the activity passed in.
 */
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

    public ConnectionReportCallback(ConnectionBLEActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes Volley delivers a JSONObject; any other type throws ClassCastException
        // before the try block is reached.
        JSONObject json = (JSONObject) response;
        GlobalVar.logError(activity.tag, "GetPath", json.toString());
        try {
            // Reading ReportPath throws JSONException when the key is absent, and the catch below
            // then only closes the progress dialog, with no message.
            String reportPath = new JSONObject(json.toString()).getString("ReportPath");
            // Spaces are percent-encoded, so "a b.pdf" becomes "a%20b.pdf"; the check below uses
            // the raw value.
            String encodedPath = reportPath.replaceAll(" ", "%20");
            // The match ignores case, so "no data found." also ends here; the dialog is shown
            // before the progress dialog is closed.
            if (reportPath.equalsIgnoreCase("No data found.")) {
                GlobalVar.showCancelableDialog(activity.activity, ErrorMessages.getErrorMessage(reportPath, activity.activity));
                GlobalVar.dismissProgressDialog();
                return;
            }
            // Trimming after encoding removes only whitespace other than spaces, such as a
            // trailing newline; a leading space has already become %20, so " a.pdf" stays
            // "%20a.pdf".
            encodedPath = encodedPath.trim();
            // The sign-in service's account comes from the settings britero.signInId and
            // britero.signInPassword.
            FlynnAuthenticateRequest authenticateRequest = new FlynnAuthenticateRequest(System.getProperty("britero.signInId"), System.getProperty("britero.signInPassword"));
            // The shared TextUtilsFactory is built with 2 on the first response only; later
            // responses reuse that same instance.
            if (TextUtilsFactory.uniqueInstance == null) {
                TextUtilsFactory.uniqueInstance = new TextUtilsFactory(2);
            }
            activity.gattHelper = TextUtilsFactory.uniqueInstance;
            AuthCallback authCallback = new AuthCallback(activity, encodedPath, 14);
            // Nothing on this path closes the progress dialog.
            ErrorMessages.getApiService().authenticate(authenticateRequest).enqueue(authCallback);
            return;
        } catch (JSONException e) {
            GlobalVar.dismissProgressDialog();
            return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both branches, mode 0 and any other mode, close the progress dialog and then show a
        // blocking dialog with the message ErrorMessages derives from the error.
        switch (mode) {
            case 0:
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(activity.activity, ErrorMessages.getErrorMessage(error, activity.activity));
                return;
            default:
                GlobalVar.dismissProgressDialog();
                GlobalVar.showBlockingDialog(activity.activity, ErrorMessages.getErrorMessage(error, activity.activity));
                return;
        }
    }
}

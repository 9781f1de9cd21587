/*
 * Handles the server's reply to a user-history sync for one of two BLE test screens. Index 0
 * treats the host as the monofilament screen and any other index treats it as the thermasense
 * screen. Each branch closes the progress dialog and logs the reply. When the reply holds a
 * "Message" string, it marks the current patient as uploaded ("1") in that screen's local
 * database. It then moves to the next screen either way.
 */
package app.ui2;

import com.example.BRITERO.MonofilamentConnectionBLEActivity;
import com.example.BRITERO.ThermasenseConnectionBLEActivity;
import com.example.BRITERO.utils.GlobalVar;

import base.BaseActivity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class BleResponseListener implements Response.Listener<Object> {
    public final int index;
    public final BaseActivity host;
    /**
     * The value is passed unchanged to the next-screen call; SyncUserHistoryTask hands its own
     * monofilament flag in here.
     */
    public final boolean enabled;

    public BleResponseListener(BaseActivity host, boolean monofilamentEnabled, int index) {
        this.index = index;
        this.host = host;
        this.enabled = monofilamentEnabled;
    }

    @Override
    public final void onResponse(Object argument) {
        switch (this.index) {
            case 0:
                MonofilamentConnectionBLEActivity monofilamentActivity = ((MonofilamentConnectionBLEActivity) host);
                JSONObject monofilamentResponse = (JSONObject) argument;

                GlobalVar.dismissProgressDialog();
                GlobalVar.logError("responce:", "responce:", monofilamentResponse.toString());
                try {
                    // The value is only read to test that the key exists. getString throws
                    // JSONException when "Message" is missing or null, which skips the status
                    // update. The empty catch then lets the flow go on to openNextScreen anyway.
                    monofilamentResponse.getString("Message");
                    monofilamentActivity.localDatabase.updatePatientUploadStatus(monofilamentActivity.session.getDnumber(), monofilamentActivity.session.getCno(), "1");
                } catch (JSONException e) {
                }
                monofilamentActivity.openNextScreen(enabled);
                break;
            default:
                ThermasenseConnectionBLEActivity thermasenseActivity = ((ThermasenseConnectionBLEActivity) host);
                JSONObject thermasenseResponse = (JSONObject) argument;

                GlobalVar.dismissProgressDialog();
                GlobalVar.logError("responce:", "responce:", thermasenseResponse.toString());
                try {
                    // The same presence check as the monofilament branch, against this screen's
                    // testDb and prefs. A failure here still ends in openTestReports.
                    thermasenseResponse.getString("Message");
                    thermasenseActivity.testDb.updatePatientUploadStatus(thermasenseActivity.prefs.getDnumber(), thermasenseActivity.prefs.getCno(), "1");
                } catch (JSONException e) {
                }
                thermasenseActivity.openTestReports(enabled);
                break;
        }
    }
}

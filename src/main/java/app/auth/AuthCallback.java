/*
 * Carries network replies back to a screen: the Retrofit sign-in callback either moves a
 * ConnectionBLEActivity to its next screen or shows the error, and the Volley listener stores the
 * downloaded bytes as a file called name. All three callbacks first dismiss the progress dialog
 * held by GlobalVar.
 */
package app.auth;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.android.volley.Response;
import com.example.BRITERO.ConnectionBLEActivity;
import com.example.BRITERO.utils.GlobalVar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * code 14 continues the vibration report flow once the sign-in call is done; code 15 saves a
 * downloaded report under the given file name.
 */
public final class AuthCallback implements Callback, Response.Listener {
    public final Activity activity;
    public final String name;
    public final int code;

    public AuthCallback(Activity activity, String name, int code) {
        this.activity = activity;
        this.name = name;
        this.code = code;
    }

    @Override
    public void onResponse(Call call, retrofit2.Response response) {
        // The cast on the next line needs code 14's activity to be a ConnectionBLEActivity; any
        // other activity throws ClassCastException.
        GlobalVar.dismissProgressDialog();
        ((ConnectionBLEActivity) this.activity).openNextScreen();
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        // The screen stays where it is, because openNextScreen only runs on a response.
        GlobalVar.dismissProgressDialog();
        GlobalVar.showCancelableDialog(this.activity, "Sign-in failed: " + error.getMessage());
    }

    /**
     * Writes the bytes to the app's Downloads folder on external storage.
     */
    @Override
    public void onResponse(Object response) {
        GlobalVar.dismissProgressDialog();
        // name may hold a subfolder; if that folder does not exist, opening the stream fails and
        // the catch path runs.
        File file = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), this.name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((byte[]) response);
        } catch (IOException e) {
            GlobalVar.showCancelableDialog(this.activity, "Could not save the report: " + e.getMessage());
            // Returning here skips the toast, so a failed save never reports a path.
            return;
        }
        Toast.makeText(this.activity, "Report saved to " + file.getPath(), Toast.LENGTH_LONG).show();
    }
}

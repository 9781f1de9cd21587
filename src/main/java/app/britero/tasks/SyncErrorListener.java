package app.britero.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.errors.ErrorMessages;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.BRITERO.DoctorDashboardActivity;
import com.example.BRITERO.utils.GlobalVar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind 13 takes the AppInfo reply of the dashboard; 14 to 17 take the errors of the upload and
 * search requests; 5 is a crash-report continuation that does no work of its own.
 */
public final class SyncErrorListener implements Response.Listener, Response.ErrorListener {
    public final int kind;
    public final Object target;

    public SyncErrorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Saves the server's version code, forced flag and message under the "update" preferences the
     * offline check reads, and shows the update dialog when the installed version differs. A
     * forced update is shown every time; any other only until Cancel stores that version code.
     */
    @Override
    public void onResponse(Object response) {
        DoctorDashboardActivity activity = (DoctorDashboardActivity) this.target;
        JSONObject reply = (JSONObject) response;
        GlobalVar.logError(activity.TAG, "AppInfo", reply.toString());
        try {
            int appVersionCode = reply.getInt("appVersionCode");
            boolean forceUpdate = reply.getBoolean("forceUpdate");
            SharedPreferences pref = activity.getSharedPreferences("update", Context.MODE_PRIVATE);
            pref.edit().putBoolean("forceUpdate", forceUpdate).putString("msg", reply.getString("msg")).apply();
            activity.retry = appVersionCode;
            // A forced release is stored even when it is the installed one, so the offline check
            // (stored code differs and forced) does not offer the version already installed.
            if (forceUpdate) {
                pref.edit().putInt("appVersionCode", appVersionCode).apply();
            }
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (appVersionCode != versionCode && (forceUpdate || pref.getInt("appVersionCode", 0) != appVersionCode)) {
                activity.checkUpdate();
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            GlobalVar.logError(activity.TAG, "AppInfo", e.toString());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Context context = (Context) this.target;
        GlobalVar.dismissProgressDialog();
        switch (this.kind) {
            case 14:
            case 17:
                GlobalVar.showBlockingDialog(context, ErrorMessages.getErrorMessage(error, context));
                return;
            default:
                GlobalVar.showCancelableDialog(context, ErrorMessages.getErrorMessage(error, context));
                return;
        }
    }
}

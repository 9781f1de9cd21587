/*
 * Handles a dialog button on DoctorDashboardActivity, chosen by mode: a nonzero mode opens a store
 * details page through intents built by the activity, and mode 0 dismisses the dialog and saves
 * the activity's retry value.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.example.BRITERO.DoctorDashboardActivity;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final DoctorDashboardActivity activity;

    public UpdateDialogListener(DoctorDashboardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.mode != 0) {
            DoctorDashboardActivity activity = this.activity;
            try {
                activity.startActivity(DoctorDashboardActivity.buildUrlIntent(activity, "market://details"));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(DoctorDashboardActivity.buildUrlIntent(activity, "https://play.google.com/store/apps/details"));
            }
        } else {
            dialog.cancel();
            DoctorDashboardActivity activity = this.activity;
            SharedPreferences.Editor editor = activity.getSharedPreferences("update", Context.MODE_PRIVATE).edit();
            // Mode 0 stores retry under "appVersionCode" in the private "update" preferences.
            editor.putInt("appVersionCode", activity.retry);
            editor.apply();
        }
    }
}

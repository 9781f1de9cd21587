package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.example.BRITERO.DoctorDashboardActivity;

/**
 * Handles the update dialog buttons: a nonzero mode opens the store page, and mode 0 dismisses the
 * dialog.
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final DoctorDashboardActivity activity;

    public UpdateDialogListener(DoctorDashboardActivity doctorDashboardActivity, int i) {
        this.mode = i;
        this.activity = doctorDashboardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.mode != 0) {
            DoctorDashboardActivity doctorDashboardActivity = this.activity;
            try {
                doctorDashboardActivity.startActivity(DoctorDashboardActivity.buildUrlIntent(doctorDashboardActivity, "market://details"));
            } catch (ActivityNotFoundException e) {
                doctorDashboardActivity.startActivity(DoctorDashboardActivity.buildUrlIntent(doctorDashboardActivity, "https://play.google.com/store/apps/details"));
            }
        } else {
            dialogInterface.cancel();
            DoctorDashboardActivity doctorDashboardActivity = this.activity;
            SharedPreferences.Editor editor = doctorDashboardActivity.getSharedPreferences("update", 0).edit();
            // Mode 0 stores retry under "appVersionCode" in the private "update" preferences.
            editor.putInt("appVersionCode", doctorDashboardActivity.retry);
            editor.apply();
        }
    }
}

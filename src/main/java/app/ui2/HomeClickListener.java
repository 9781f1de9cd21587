/*
 * Routes clicks on the home screen by the index fixed at construction. Index 0 opens foot-test
 * history, and 1 and 2 act as a back press. Index 3 or 4 sets the leg to Left or Right before
 * opening the connection screen. Index 5 drops pending handler work, opens login and closes home;
 * any other index opens registration in profile-edit mode. Login and registration both receive the
 * home screen's BLE device.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.example.BRITERO.HistoryActivity;
import com.example.BRITERO.HomeActivity;
import com.example.BRITERO.PatientLoginActivity;
import com.example.BRITERO.PatientRegistrationAcivity;

public final class HomeClickListener implements View.OnClickListener {
    public final int index;
    public final HomeActivity activity;

    public HomeClickListener(HomeActivity activity, int index) {
        this.index = index;
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                Intent intent = new Intent(activity.activity, HistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("test_type", "Foot");
                activity.startActivity(intent);
                break;
            case 1:
                activity.onBackPressed();
                break;
            case 2:
                activity.onBackPressed();
                break;
            case 3:
                // legType must be set before openConnectionScreen runs, since that call comes
                // right after on the same screen object.
                activity.legType = "Left";
                activity.openConnectionScreen();
                break;
            case 4:
                activity.legType = "Right";
                activity.openConnectionScreen();
                break;
            // The default label sits before case 5, but Java matches case 5 by value, so index 5
            // never lands here. The break keeps this branch from falling through into the logout
            // steps.
            default:
                Intent registrationIntent = new Intent(activity.activity, PatientRegistrationAcivity.class);
                registrationIntent.putExtra("key_data", activity.bleDevice);
                registrationIntent.putExtra("name", "");
                registrationIntent.putExtra("dob", "");
                registrationIntent.putExtra("number", "");
                registrationIntent.putExtra("status", "for_edit_profile");
                activity.startActivity(registrationIntent);
                break;
            case 5:
                // Passing null removes every pending callback and message on the handler, so none
                // of them runs after home is finished.
                activity.handler.removeCallbacksAndMessages(null);
                Intent loginIntent = new Intent(activity.activity, PatientLoginActivity.class);
                loginIntent.putExtra("key_data", activity.bleDevice);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(loginIntent);
                activity.finish();
                break;
        }
    }
}

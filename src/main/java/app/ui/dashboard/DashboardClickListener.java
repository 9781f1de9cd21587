/*
 * Handles clicks on dashboard buttons, picking the screen by action. 0 opens test creation with
 * the patient data, 1 returns to login and closes the dashboard, and 2 opens registration in
 * edit-profile mode. Any other value opens history only when the database holds a record for the
 * session's number and this test type.
 */
package app.ui.dashboard;

import android.content.Intent;
import android.view.View;

import com.example.BRITERO.HistoryActivity;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.ui.penis.test_creation.PenisTestCreationActivity;
import com.example.BRITERO.ui.penis.user_dashboard.PenisPatientDashboardActivity;
import com.example.BRITERO.ui.penis.user_login.PenisPatientLoginActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;

import app.db.DatabaseHelper;
import ble.BleDevice;

public final class DashboardClickListener implements View.OnClickListener {
    public final int action;
    public final PenisPatientDashboardActivity dashboard;

    public DashboardClickListener(PenisPatientDashboardActivity dashboard, int action) {
        this.action = action;
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                BleDevice bleDevice = dashboard.patientData;
                Intent intent = new Intent(dashboard, PenisTestCreationActivity.class);
                intent.putExtra("key_data", bleDevice);
                // With NEW_TASK and CLEAR_TOP, any activities above an existing instance of the
                // target in its task are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dashboard.startActivity(intent);
                break;
            case 1:
                // Pending callbacks on the dashboard's handler are dropped before it finishes, so
                // none run against a closed screen.
                dashboard.handler.removeCallbacksAndMessages(null);
                dashboard.startActivity(PenisPatientLoginActivity.createIntent(dashboard, dashboard.patientData));
                dashboard.finish();
                break;
            case 2:
                dashboard.startActivity(PenisPatientRegistrationActivity.createIntent(dashboard, "", "", "for_edit_profile", dashboard.patientData));
                break;
            default:
                // Without a stored record the click does nothing.
                if (DatabaseHelper.getInstance2(BriteroApp.instance).hasPosition(dashboard.session.getCno(), "Penis")) {
                    Intent historyIntent = new Intent(dashboard.self, HistoryActivity.class);
                    historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    historyIntent.putExtra("test_type", "Penis");
                    dashboard.startActivity(historyIntent);
                    break;
                }
                break;
        }
    }
}

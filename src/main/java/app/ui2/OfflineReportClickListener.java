/*
 * Routes a click on the offline report screen to an action on the activity, chosen by the integer
 * given at construction. 0 closes the screen and 1 starts the doctor upload. Any other value
 * dismisses the activity's alert dialog and then closes the screen.
 */
package app.ui2;

import android.view.View;

import com.example.BRITERO.OfflineTestReportActivity;

public final class OfflineReportClickListener implements View.OnClickListener {
    public final OfflineTestReportActivity activity;
    public final int selector;

    public OfflineReportClickListener(OfflineTestReportActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                activity.uploadDoctor();
                return;
            }
            default:
                activity.alertDialog.dismiss();
                activity.finish();
                return;
        }
    }
}

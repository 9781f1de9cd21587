/*
 * Handles two buttons on the patient history search screen, chosen by the integer given at
 * construction. 0 goes back through onBackPressed, and any other value opens the activity's
 * options dialog.
 */
package app.ui2;

import android.view.View;

import com.example.BRITERO.SearchPatientHistoryActivity;

public final class SearchPatientHistoryClickListener implements View.OnClickListener {
    public final SearchPatientHistoryActivity activity;
    public final int selector;

    public SearchPatientHistoryClickListener(SearchPatientHistoryActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: {
                activity.onBackPressed();
                return;
            }
            default: {
                activity.showOptionsDialog();
                return;
            }
        }
    }
}

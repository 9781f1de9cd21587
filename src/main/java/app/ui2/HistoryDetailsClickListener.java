/*
 * Routes clicks on the history details screen to one of two search screens, picked by the index
 * fixed at construction. Index 0 always opens the search by name. Any other index first checks the
 * network: with no connection it shows a short message and closes the details screen, and
 * otherwise it opens the report search. Both intents clear the task stack above an existing
 * instance and carry the screen's test type.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.BRITERO.HistoryDetailsActivity;
import com.example.BRITERO.SearchPatientHistoryActivity;
import com.example.BRITERO.SearchPatientHistoryByNameActivity;

public final class HistoryDetailsClickListener implements View.OnClickListener {
    public final int index;
    public final HistoryDetailsActivity activity;

    public HistoryDetailsClickListener(HistoryDetailsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                Intent nameSearchIntent = new Intent(activity, SearchPatientHistoryByNameActivity.class);
                nameSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nameSearchIntent.putExtra("test_type", activity.testType);
                activity.startActivity(nameSearchIntent);
                break;
            default:
                // Only this branch needs a connection; the name search at index 0 opens without
                // the check.
                if (!activity.networkChecker.isConnected()) {
                    Toast.makeText(activity, "Please turn On internet connection.", Toast.LENGTH_SHORT).show();
                    // finish closes the details screen itself, so the user leaves this screen, not
                    // just the search that was refused.
                    activity.finish();
                } else {
                    Intent reportSearchIntent = new Intent(activity, SearchPatientHistoryActivity.class);
                    reportSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    reportSearchIntent.putExtra("title", "Reports");
                    reportSearchIntent.putExtra("number", "");
                    reportSearchIntent.putExtra("test_type", activity.testType);
                    activity.startActivity(reportSearchIntent);
                }
                break;
        }
    }
}

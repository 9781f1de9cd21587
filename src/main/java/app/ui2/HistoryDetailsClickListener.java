package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.BRITERO.HistoryDetailsActivity;
import com.example.BRITERO.SearchPatientHistoryActivity;
import com.example.BRITERO.SearchPatientHistoryByNameActivity;

/**
 * One class serves several buttons, and index picks the action. 0 opens the search by name, and
 * any other value opens the report search.
 */
public final class HistoryDetailsClickListener implements View.OnClickListener {
    public final int index;
    public final HistoryDetailsActivity activity;

    public HistoryDetailsClickListener(HistoryDetailsActivity activity, int toggle) {
        this.index = toggle;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                Intent i1 = new Intent(activity, SearchPatientHistoryByNameActivity.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i1.putExtra("test_type", activity.testType);
                activity.startActivity(i1);
                break;
            default:
                // With no connection the screen closes after the toast instead of opening the
                // report search.
                if (!activity.networkChecker.isConnected()) {
                    Toast.makeText(activity, "Please turn On internet connection.", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Intent i = new Intent(activity, SearchPatientHistoryActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("title", "Reports");
                    i.putExtra("number", "");
                    i.putExtra("test_type", activity.testType);
                    activity.startActivity(i);
                }
                break;
        }
    }
}

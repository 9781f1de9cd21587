/*
 * Handles clicks for a ConnectionBLEActivity, with the action chosen by the mode given at
 * construction. Mode 0 acts as back. Mode 1 shows resultLayout and highlights the report button.
 * Any other mode shows resultLayoutA and highlights the reset button. The two tab branches mirror
 * each other, so after a click one layout is visible and one button has black_border with white
 * text while the other has grey_border with black text.
 */
package app.ui2;

import android.view.View;

import com.example.BRITERO.ConnectionBLEActivity;
import com.example.BRITERO.R;

import androidx.core.content.ContextCompat;

public final class ConnectionTabListener implements View.OnClickListener {
    public final ConnectionBLEActivity activity;
    public final int mode;

    public ConnectionTabListener(ConnectionBLEActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Only hands off to the activity's back handling; no layout or button state
                // changes.
                activity.onBackPressed();
                return;
            case 1:
                // INVISIBLE, not GONE, so the hidden layout keeps its space while the other
                // one shows.
                activity.resultLayoutA.setVisibility(View.INVISIBLE);
                activity.resultLayout.setVisibility(View.VISIBLE);
                // The white text goes with black_border and the black text with grey_border; keep
                // each pair together in both branches, or a button ends up with mismatched
                // styling.
                activity.reportButtonView.setBackground(ContextCompat.getDrawable(activity, R.drawable.black_border));
                activity.reportButtonView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                activity.resetButtonView.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.grey_border));
                activity.resetButtonView.setTextColor(ContextCompat.getColor(activity, R.color.black));
                return;
            default:
                // Mirror of mode 1, with the visible layout and the two button styles swapped.
                activity.resultLayoutA.setVisibility(View.VISIBLE);
                activity.resultLayout.setVisibility(View.INVISIBLE);
                activity.resetButtonView.setBackground(ContextCompat.getDrawable(activity, R.drawable.black_border));
                activity.resetButtonView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                activity.reportButtonView.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.grey_border));
                activity.reportButtonView.setTextColor(ContextCompat.getColor(activity, R.color.black));
                return;
        }
    }
}

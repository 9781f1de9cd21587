/*
 * Sends a click to HistoryDetailsActivity's onBackPressed(); both branches of onClick() do the
 * same, so the value of mode has no effect on the result.
 */
package app.ui2;

import android.view.View;

import com.example.BRITERO.HistoryDetailsActivity;

public final class DetailsBackClickListener implements View.OnClickListener {

    public final int mode;

    public final HistoryDetailsActivity activity;

    public DetailsBackClickListener(HistoryDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.onBackPressed();
                break;
            }

            default:
                activity.onBackPressed();
        }
    }
}

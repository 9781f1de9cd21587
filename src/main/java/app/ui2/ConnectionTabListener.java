package app.ui2;

import android.view.View;

import com.example.BRITERO.ConnectionBLEActivity;
import com.example.BRITERO.R;

import androidx.core.content.ContextCompat;

/**
 * The mode picks the action. 0 goes back, 1 shows the report tab, and any other value shows the
 * reset tab.
 */
public final class ConnectionTabListener implements View.OnClickListener {
    public final ConnectionBLEActivity activity;
    public final int mode;

    public ConnectionTabListener(ConnectionBLEActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ConnectionBLEActivity connectionBLEActivity = this.activity;
        switch (i) {
            case 0:
                String str = ConnectionBLEActivity.legType;
                connectionBLEActivity.onBackPressed();
                return;
            case 1:
                // 4 is INVISIBLE, not GONE, so the hidden layout keeps its space while the other
                // one shows.
                connectionBLEActivity.resultLayoutA.setVisibility(4);
                connectionBLEActivity.resultLayout.setVisibility(0);
                // The selected button gets a black border and white text, and the other gets a
                // grey border and black text. Mode 1 and the default mirror each other, so exactly
                // one button looks selected.
                connectionBLEActivity.reportButtonView.setBackground(ContextCompat.getDrawable(connectionBLEActivity, R.drawable.black_border));
                connectionBLEActivity.reportButtonView.setTextColor(ContextCompat.getColor(connectionBLEActivity, R.color.white));
                connectionBLEActivity.resetButtonView.setBackgroundDrawable(ContextCompat.getDrawable(connectionBLEActivity, R.drawable.grey_border));
                connectionBLEActivity.resetButtonView.setTextColor(ContextCompat.getColor(connectionBLEActivity, R.color.black));
                return;
            default:
                connectionBLEActivity.resultLayoutA.setVisibility(0);
                connectionBLEActivity.resultLayout.setVisibility(4);
                connectionBLEActivity.resetButtonView.setBackground(ContextCompat.getDrawable(connectionBLEActivity, R.drawable.black_border));
                connectionBLEActivity.resetButtonView.setTextColor(ContextCompat.getColor(connectionBLEActivity, R.color.white));
                connectionBLEActivity.reportButtonView.setBackgroundDrawable(ContextCompat.getDrawable(connectionBLEActivity, R.drawable.grey_border));
                connectionBLEActivity.reportButtonView.setTextColor(ContextCompat.getColor(connectionBLEActivity, R.color.black));
                return;
        }
    }
}

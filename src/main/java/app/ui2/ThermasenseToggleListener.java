package app.ui2;

import android.view.View;

import com.example.BRITERO.ThermasenseConnectionBLEActivity;

/**
 * One listener class serves several views, and the mode picks the view. Modes 0 to 2 map to left
 * boxes 1 to 3, and 3 to 5 map to right boxes 1 to 3. Mode 6 uploads with true and any other value
 * uploads with false.
 */
public final class ThermasenseToggleListener implements View.OnClickListener {
    public final ThermasenseConnectionBLEActivity activity;
    public final int mode;

    public ThermasenseToggleListener(ThermasenseConnectionBLEActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // each site state is 0 when its box is checked, 1 otherwise
        int i = 1;
        ThermasenseConnectionBLEActivity thermasenseConnectionBLEActivity;
        switch (this.mode) {
            case 0:
                thermasenseConnectionBLEActivity = this.activity;
                if (thermasenseConnectionBLEActivity.checkBoxLeft1.isChecked()) {
                    i = 0;
                }
                // The state is read from the box after the click rather than flipped from its old
                // value, so it cannot drift from what the box shows.
                thermasenseConnectionBLEActivity.leftPosition1 = i;
                return;
            case 1:
                thermasenseConnectionBLEActivity = this.activity;
                if (thermasenseConnectionBLEActivity.checkBoxLeft2.isChecked()) {
                    i = 0;
                }
                thermasenseConnectionBLEActivity.leftPosition2 = i;
                return;
            case 2:
                thermasenseConnectionBLEActivity = this.activity;
                if (thermasenseConnectionBLEActivity.checkBoxLeft3.isChecked()) {
                    i = 0;
                }
                thermasenseConnectionBLEActivity.leftPosition3 = i;
                return;
            case 3:
                thermasenseConnectionBLEActivity = this.activity;
                if (thermasenseConnectionBLEActivity.checkBoxRight1.isChecked()) {
                    i = 0;
                }
                thermasenseConnectionBLEActivity.rightPosition1 = i;
                return;
            case 4:
                thermasenseConnectionBLEActivity = this.activity;
                if (thermasenseConnectionBLEActivity.checkBoxRight2.isChecked()) {
                    i = 0;
                }
                thermasenseConnectionBLEActivity.rightPosition2 = i;
                return;
            case 5:
                thermasenseConnectionBLEActivity = this.activity;
                if (thermasenseConnectionBLEActivity.checkBoxRight3.isChecked()) {
                    i = 0;
                }
                thermasenseConnectionBLEActivity.rightPosition3 = i;
                return;
            case 6:
                // Mode 6 and the default differ only in the flag passed to uploadAndOpenReport.
                this.activity.uploadAndOpenReport(true);
                return;
            default:
                this.activity.uploadAndOpenReport(false);
                return;
        }
    }
}

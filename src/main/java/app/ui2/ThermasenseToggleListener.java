/*
 * Handles clicks for a ThermasenseConnectionBLEActivity, with the action chosen by the mode given
 * at construction. Modes 0 to 5 each copy one checkbox into one int field on the activity. Modes 0
 * to 2 cover checkBoxLeft1 to 3 into leftPosition1 to 3, and modes 3 to 5 cover checkBoxRight1 to
 * 3 into rightPosition1 to 3. Mode 6 calls uploadAndOpenReport(true), and any other mode calls
 * uploadAndOpenReport(false).
 */
package app.ui2;

import android.view.View;

import com.example.BRITERO.ThermasenseConnectionBLEActivity;

public final class ThermasenseToggleListener implements View.OnClickListener {
    public final ThermasenseConnectionBLEActivity activity;
    public final int mode;

    public ThermasenseToggleListener(ThermasenseConnectionBLEActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // each site state is 0 when its box is checked, 1 otherwise
        int state = 1;
        // Declared once for the whole switch; each branch assigns it before use.
        ThermasenseConnectionBLEActivity activity;
        switch (this.mode) {
            case 0:
                activity = this.activity;
                if (activity.checkBoxLeft1.isChecked()) {
                    state = 0;
                }
                // Only this mode's field changes, so the other five site fields keep their values
                // until their own boxes are clicked.
                activity.leftPosition1 = state;
                return;
            case 1:
                activity = this.activity;
                if (activity.checkBoxLeft2.isChecked()) {
                    state = 0;
                }
                activity.leftPosition2 = state;
                return;
            case 2:
                activity = this.activity;
                if (activity.checkBoxLeft3.isChecked()) {
                    state = 0;
                }
                activity.leftPosition3 = state;
                return;
            case 3:
                activity = this.activity;
                if (activity.checkBoxRight1.isChecked()) {
                    state = 0;
                }
                activity.rightPosition1 = state;
                return;
            case 4:
                activity = this.activity;
                if (activity.checkBoxRight2.isChecked()) {
                    state = 0;
                }
                activity.rightPosition2 = state;
                return;
            case 5:
                activity = this.activity;
                if (activity.checkBoxRight3.isChecked()) {
                    state = 0;
                }
                activity.rightPosition3 = state;
                return;
            case 6:
                // Mode 6 and the default differ only in the flag passed to uploadAndOpenReport;
                // neither reads or changes any site field.
                this.activity.uploadAndOpenReport(true);
                return;
            default:
                this.activity.uploadAndOpenReport(false);
                return;
        }
    }
}

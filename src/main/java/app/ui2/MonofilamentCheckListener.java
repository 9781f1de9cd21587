/*
 * Turns clicks on the six monofilament checkboxes and two finish buttons into state on the
 * monofilament screen, picked by the index fixed at construction. Indices 0 to 2 set the three
 * left-foot positions and 3 to 5 the three right-foot positions. Each stores 0 when its box is
 * checked and 1 when it is not. Index 6 finishes the test with true, and any other index with
 * false.
 */
package app.ui2;

import android.view.View;

import com.example.BRITERO.MonofilamentConnectionBLEActivity;

// listener for monofilament
public final class MonofilamentCheckListener implements View.OnClickListener {
    public final int index;
    public final MonofilamentConnectionBLEActivity activity;

    public MonofilamentCheckListener(MonofilamentConnectionBLEActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // A CheckBox toggles before its click listener runs, so this reads the new state:
                // checking a box stores 0 and unchecking stores 1.
                if (activity.leftCheck1.isChecked()) {
                    activity.leftPos1 = 0;
                } else {
                    activity.leftPos1 = 1;
                }
                break;
            case 1:
                if (activity.leftCheck2.isChecked()) {
                    activity.leftPos2 = 0;
                } else {
                    activity.leftPos2 = 1;
                }
                break;
            case 2:
                if (activity.leftCheck3.isChecked()) {
                    activity.leftPos3 = 0;
                } else {
                    activity.leftPos3 = 1;
                }
                break;
            case 3:
                if (activity.rightCheck1.isChecked()) {
                    activity.rightPos1 = 0;
                } else {
                    activity.rightPos1 = 1;
                }
                break;
            case 4:
                if (activity.rightCheck2.isChecked()) {
                    activity.rightPos2 = 0;
                } else {
                    activity.rightPos2 = 1;
                }
                break;
            case 5:
                if (activity.rightCheck3.isChecked()) {
                    activity.rightPos3 = 0;
                } else {
                    activity.rightPos3 = 1;
                }
                break;
            case 6:
                // Only 6 passes true; 7 or any other unused index ends the test with false.
                activity.finishTest(true);
                break;
            default:
                activity.finishTest(false);
                break;
        }
    }
}

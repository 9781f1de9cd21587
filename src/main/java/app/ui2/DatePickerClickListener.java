/*
 * Opens a date picker for one text field of the history filter dialog, first hiding the soft
 * keyboard. Each click builds a fresh Calendar set to now and uses it as the picker's starting
 * date. The same Calendar goes to a DateSelectedListener, which reuses it to check the chosen
 * date. Mode 0 passes that listener mode 1, and every other mode passes mode 0, so the mode chosen
 * here decides which HistoryActivity field receives the picked date.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.example.BRITERO.HistoryActivity;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick(): 0, or any other value for the default branch.
     */
    public final int mode;

    public final HistoryActivity activity;
    public final TextView dateView;

    public DatePickerClickListener(HistoryActivity activity, TextView dateView, int mode) {
        this.mode = mode;

        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0: {
                Calendar calendar = Calendar.getInstance();
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Closes the keyboard of the window the clicked view belongs to, so it does not
                // stay over the picker.
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Built with the activity's activity field as context; listener mode 1 makes a
                // confirmed date go to pendingLabel.
                DatePickerDialog dialog = new DatePickerDialog(activity.activity,
                                                               android.R.style.Theme_Holo_Light_Dialog,
                                                               new DateSelectedListener(activity,
                                                                                        calendar,
                                                                                        dateView,
                                                                                        1),
                                                               calendar.get(Calendar.YEAR),
                                                               calendar.get(Calendar.MONTH),
                                                               calendar.get(Calendar.DAY_OF_MONTH));

                // Caps the picker at the current moment so later days cannot be scrolled to;
                // DateSelectedListener checks the chosen date against the clock again.
                dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
                break;
            }

            default: {
                final Calendar calendar = Calendar.getInstance();
                final InputMethodManager manager = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Listener mode 0 makes a confirmed date go to pendingTestType instead.
                final DatePickerDialog dialog = new DatePickerDialog(activity.activity,
                                                                     android.R.style.Theme_Holo_Light_Dialog,
                                                                     new DateSelectedListener(
                                                                             activity,
                                                                             calendar,
                                                                             dateView,
                                                                             0),
                                                                     calendar.get(Calendar.YEAR),
                                                                     calendar.get(Calendar.MONTH),
                                                                     calendar.get(Calendar.DAY_OF_MONTH));

                dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
            }
        }
    }
}

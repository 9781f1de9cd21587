/*
 * Handles a date confirmed in the picker. A date after the current moment is rejected with a
 * dialog. Any other date is formatted as year-month-day and written both to a HistoryActivity
 * field and to the text field. Mode 0 writes pendingTestType, and every other mode writes
 * pendingLabel.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.BRITERO.HistoryActivity;
import com.example.BRITERO.utils.GlobalVar;

import java.text.DecimalFormat;
import java.util.Calendar;

public final class DateSelectedListener implements DatePickerDialog.OnDateSetListener {

    public final int mode;

    public final HistoryActivity activity;
    public final Calendar calendar;
    public final TextView dateView;

    public DateSelectedListener(HistoryActivity activity, Calendar calendar, TextView dateView, int mode) {
        this.mode = mode;

        this.activity = activity;
        this.calendar = calendar;
        this.dateView = dateView;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (mode) {
            case 0: {
                DecimalFormat format = new DecimalFormat("00");

                // Only year, month and day change, so the time of day kept from when the Calendar
                // was created takes part in the comparison below; picking today therefore passes.
                calendar.set(year, month, dayOfMonth);

                final long selectedTime = calendar.getTimeInMillis();

                if (selectedTime <= Calendar.getInstance().getTimeInMillis()) {
                    final HistoryActivity activity = this.activity;
                    final TextView dateView = this.dateView;

                    // The picker's month is zero-based, hence month + 1; DecimalFormat("00") pads
                    // to two digits, so month 0, day 7 of year Y gives Y-01-07.
                    activity.pendingTestType = year + "-" + format.format(month + 1) + "-" +
                            format.format(dayOfMonth);

                    dateView.setText(activity.pendingTestType);
                }
                else {
                    // A future date leaves both the stored field and the shown text unchanged.
                    GlobalVar.showCancelableDialog(activity.activity, "Cannot select future date");
                }

                break;
            }

            default: {
                final DecimalFormat format = new DecimalFormat("00");

                final Calendar calendar = this.calendar;

                calendar.set(year, month, dayOfMonth);

                if (calendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
                    final HistoryActivity activity = this.activity;
                    final TextView dateView = this.dateView;

                    activity.pendingLabel = year + "-" + format.format(month + 1) + "-" + format.format(
                            dayOfMonth);
                    dateView.setText(activity.pendingLabel);
                }
                else {
                    GlobalVar.showCancelableDialog(activity.activity, "Cannot select future date");
                }
            }
        }
    }
}

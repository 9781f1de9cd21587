/*
 * Receives a date chosen in a picker for the patient history search, stores it on the activity as
 * yyyy-MM-dd text and shows it in the given view. A target of 0 sets fromDate and any other target
 * sets toDate. A date later than the current moment is refused with a dialog, and both fields stay
 * unchanged.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.BRITERO.SearchPatientHistoryActivity;
import com.example.BRITERO.utils.GlobalVar;

import java.text.DecimalFormat;
import java.util.Calendar;

public final class DateFieldListener implements DatePickerDialog.OnDateSetListener {
    public final SearchPatientHistoryActivity activity;
    public final TextView dateView;
    public final Calendar calendar;
    public final int target;

    public DateFieldListener(SearchPatientHistoryActivity activity, Calendar calendar, TextView dateView, int target) {
        this.target = target;
        this.activity = activity;
        this.calendar = calendar;
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        DecimalFormat df = null;
        switch (target) {
            case 0:
                df = new DecimalFormat("00");

                // The shared calendar takes the picked date before the check, so it keeps that
                // date even when the date is refused. set leaves the calendar's existing time of
                // day in place.
                calendar.set(year, monthOfYear, dayOfMonth);
                if (calendar.getTimeInMillis() <= (Calendar.getInstance().getTimeInMillis())) {
                    // monthOfYear is zero-based, so 2 is written as 03, and the 00 pattern pads
                    // day 5 to 05.
                    activity.fromDate = year + "-" + df.format(monthOfYear + 1) + "-" + df.format(dayOfMonth);
                    dateView.setText(activity.fromDate);
                } else
                    GlobalVar.showCancelableDialog(activity.context, "Cannot select future date");
                break;
            default:
                df = new DecimalFormat("00");
                calendar.set(year, monthOfYear, dayOfMonth);
                if (calendar.getTimeInMillis() <= (Calendar.getInstance().getTimeInMillis())) {
                    activity.toDate = year + "-" + df.format(monthOfYear + 1) + "-" + df.format(dayOfMonth);
                    dateView.setText(activity.toDate);
                } else {
                    GlobalVar.showCancelableDialog(activity.context, "Cannot select future date");
                }
        }
    }
}

/*
 * Opens a date picker for one of two date fields on the patient history search screen. Both
 * branches start on today's date, hide the keyboard, block future dates and show the dialog. They
 * differ only in the mode passed to DateFieldListener, 0 or 1, which receives the picked date
 * along with the TextView.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.example.BRITERO.SearchPatientHistoryActivity;

import java.util.Calendar;

public final class SearchPatientHistoryDateClickListener implements View.OnClickListener {
    public final SearchPatientHistoryActivity activity;
    /**
     * The TextView handed to DateFieldListener together with a new calendar.
     */
    public final TextView dateView;
    public final int selector;

    public SearchPatientHistoryDateClickListener(SearchPatientHistoryActivity activity, TextView dateView, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: {
                // A new Calendar is created on each click, so this picker opens on today rather
                // than on an earlier choice.
                Calendar calendar = Calendar.getInstance();
                ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Calendar.MONTH is zero-based, as DatePickerDialog expects.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity.context, android.R.style.Theme_Holo_Light_Dialog, new DateFieldListener(activity, calendar, dateView, 0), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The maximum date is the current moment, so no future date can be selected.
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
                return;
            }
            default: {
                Calendar calendar = Calendar.getInstance();
                ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                // This is the same as case 0, except that DateFieldListener gets mode 1.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity.context, android.R.style.Theme_Holo_Light_Dialog, new DateFieldListener(activity, calendar, dateView, 1), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
                return;
            }
        }
    }
}

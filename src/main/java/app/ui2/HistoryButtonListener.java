/*
 * Handles the history screen's buttons: mode 0 goes back, and any other mode opens a filter dialog
 * anchored to the bottom of the screen. The dialog shows from and to date fields, each of which
 * opens a date picker through DatePickerClickListener. It also has close and filter controls, and
 * its test type button is hidden.
 */
package app.ui2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.BRITERO.HistoryActivity;
import com.example.BRITERO.R;

import ui.listeners.DialogDismissListener;

public final class HistoryButtonListener implements View.OnClickListener {
    public final int mode;
    public final HistoryActivity activity;

    public HistoryButtonListener(HistoryActivity activity, int mode) {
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
                final HistoryActivity activity = this.activity;

                final Dialog dialog = new Dialog(activity.activity, R.style.MyAlertDialogStyle);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Besides the close icon, the dialog can be dismissed with back or with a touch
                // outside it.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.dialog_date_pick);

                final Window window = dialog.getWindow();

                // Gravity goes into the window's attributes, which setAttributes() below applies
                // after the full-width, content-height layout is set.
                WindowManager.LayoutParams params = window.getAttributes();

                params.gravity = Gravity.BOTTOM;

                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setAttributes(params);

                final TextView dateFrom = (TextView) dialog.findViewById(R.id.date_from_tv);
                final TextView dateTo = (TextView) dialog.findViewById(R.id.date_to_tv);
                final TextView testType = (TextView) dialog.findViewById(R.id.test_type_btn);

                testType.setVisibility(View.GONE);

                // The from field uses picker mode 0 and the to field mode 1, which in turn store
                // their dates in pendingLabel and pendingTestType.
                dateFrom.setOnClickListener(new DatePickerClickListener(activity, dateFrom, 0));
                dateTo.setOnClickListener(new DatePickerClickListener(activity, dateTo, 1));

                ((ImageView) dialog.findViewById(R.id.history_dialog_close_icon)).setOnClickListener(new DialogDismissListener(
                        dialog, 4));

                ((TextView) dialog.findViewById(R.id.history_dialog_filter)).setOnClickListener(new HistoryClickListener(
                        activity, 1, dialog));

                // The filter control's HistoryClickListener receives this dialog as well as the
                // activity.
                dialog.show();
        }
    }
}

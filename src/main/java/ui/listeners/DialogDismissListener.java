/*
 * Click handler that closes its dialog. action selects a branch, but every branch, including the
 * default for values outside 0 to 6, only calls dismiss, so every action value behaves the same.
 */
package ui.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Changing what one action does means editing only its case; the default covers every
        // unlisted value.
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}

/*
 * Answers a dialog button on the device search screen. Selector 0 opens the system location
 * settings for a result, with request code 1. Any other selector closes the screen.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;

import com.example.BRITERO.SearchBLEDevicesActivity;

public final class SearchBLEDialogClickListener implements DialogInterface.OnClickListener {
    public final SearchBLEDevicesActivity activity;
    public final int selector;

    public SearchBLEDialogClickListener(SearchBLEDevicesActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.selector) {
            case 0:
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                this.activity.startActivityForResult(intent, 1);
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}

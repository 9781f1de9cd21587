/*
 * Relays BLE callbacks onto the UI thread of a ConnectionBLEActivity. Received data posts a
 * SensorReadingTask with mode 1 so it decodes readings, a failure posts one with mode 0 so it
 * reports the failure, and success posts a BackgroundTask(3).
 */
package app.ui2;

import android.widget.TextView;

import app.ble.NotifyListener;
import app.sync.BackgroundTask;
import com.example.BRITERO.ConnectionBLEActivity;

public final class BleEventHandler extends NotifyListener {
    public final ConnectionBLEActivity activity;
    public final TextView outputView;

    public BleEventHandler(ConnectionBLEActivity activity, TextView outputView) {
        this.activity = activity;
        this.outputView = outputView;
    }

    @Override
    public final void onDataReceived() {
        this.activity.runOnUiThread(new SensorReadingTask(this, 1));
    }

    @Override
    public final void onFailure() {
        this.activity.runOnUiThread(new SensorReadingTask(this, 0));
    }

    @Override
    public final void onSuccess() {
        this.activity.runOnUiThread(new BackgroundTask(3));
    }
}

/*
 * Device callbacks that hand each event to the activity's UI thread: received data posts
 * ResultDisplayTask 1, a disconnect posts ResultDisplayTask 0, and a connect posts the no-op
 * BackgroundTask 0.
 */
package app.sync;

import ble.DeviceCallback;

import com.example.BRITERO.ui.penis.test_creation.PenisTestCreationActivity;

public final class DeviceStateListener extends DeviceCallback {
    public final PenisTestCreationActivity activity;

    public DeviceStateListener(PenisTestCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataReceived() {
        activity.runOnUiThread(new ResultDisplayTask(DeviceStateListener.this, 1));
    }

    @Override
    public final void onDisconnected() {
        activity.runOnUiThread(new ResultDisplayTask(DeviceStateListener.this, 0));
    }

    @Override
    public final void onConnected() {
        activity.runOnUiThread(new BackgroundTask(0));
    }

}

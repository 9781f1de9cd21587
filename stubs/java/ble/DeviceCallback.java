package ble;

import app.ble.NotifyListener;

/**
 * Stand-in for the BLE helper library's notification callback under the names another screen uses:
 * a failure to enable notifications is onDisconnected, a success onConnected.
 */
public abstract class DeviceCallback extends NotifyListener {
    public abstract void onDisconnected();

    public abstract void onConnected();

    @Override
    public void onFailure() {
        onDisconnected();
    }

    @Override
    public void onSuccess() {
        onConnected();
    }
}

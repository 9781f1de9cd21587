package connection;

import android.bluetooth.BluetoothGatt;

import ble.BleDevice;
import ble.BleException;

/**
 * Stand-in for the BLE helper library's connect callback (not served). BleConnection calls it on the
 * main thread.
 */
public abstract class GattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice device, BleException exception);

    public abstract void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean byUser, BleDevice device, BluetoothGatt gatt, int status);
}

package connection;

import android.bluetooth.BluetoothGatt;

import ble.BleDevice;

/**
 * Stand-in for the BLE helper library's connect callback (not served). BleConnection calls it on the
 * main thread.
 */
public abstract class GattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice device, u0.c_2 exception);

    public abstract void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean byUser, BleDevice device, BluetoothGatt gatt, int status);
}

package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.ble.NotifyListener;

import connection.BleConnection;

import pool.ConnectionPool;

import scanconfig.ScanRuleConfig;

/**
 * Stand-in for the BLE helper library's manager (not served). The screens fill its fields on their
 * first run; it answers whether a device is connected and enables notifications on a connection.
 */
public class BleManager {
    public Context context;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public ConnectionPool connectionPool;
    public ScanRuleConfig scanRuleConfig;
    /** Connect attempts repeated after a failed one. */
    public int maxConnections;
    /** Wait before a repeated connect attempt, in ms. */
    public long reconnectDelay;
    /** Time a connect attempt may take, in ms; 0 or less waits without limit. */
    public long operationTimeout;

    /** True when the pool holds a link to the device whose services were discovered. */
    public boolean isConnected(BleDevice device) {
        return device != null && connectionPool != null && connectionPool.getConnection(device) != null;
    }

    /**
     * Enables notifications of one characteristic: the listener hears onSuccess or onFailure once,
     * then onDataReceived for every changed value.
     */
    public void subscribe(BleDevice device, String serviceUuid, String characteristicUuid, NotifyListener listener) {
        BleConnection connection = connectionPool != null ? connectionPool.getConnection(device) : null;
        if (connection == null) {
            listener.onFailure();
            return;
        }
        connection.enableNotify(serviceUuid, characteristicUuid, listener);
    }
}

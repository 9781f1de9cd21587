/*
 * Keeps one GATT link to a device over LE, with every outcome for the GattCallback posted to the
 * main thread and the link's state guarded by its own monitor. connect arms a timeout when
 * operationTimeout is above 0. Each failure before services are discovered (the timeout, a null
 * gatt, failed discovery, an early drop) goes through connectFailed, which closes the gatt and
 * calls connect again after reconnectDelay until retryCount reaches maxConnections. At that point
 * it clears this link's connectingMap entry and reports onConnectFail. Successful discovery marks
 * the link connected, adds it to the pool and reports onConnectSuccess. Notify and write listeners
 * are keyed by characteristic UUID and are resolved by the CCCD descriptor write and by the
 * characteristic write.
 */
package connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import app.ble.NotifyListener;

import ble.AppRegistry;
import ble.BleDevice;
import ble.BleException;
import ble.BleManager;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the BLE helper library's link to one device (not served), over BluetoothGatt: connect
 * discovers the services and registers the link in the manager's pool; notifications and writes of
 * this link are routed to their listeners.
 */
public class BleConnection {
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public BleDevice device;
    public BluetoothGatt gatt;

    private GattCallback connectCallback;
    private int retryCount;
    private boolean connected;
    private boolean disconnectedByUser;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<UUID, NotifyListener> notifyListeners = new HashMap<>();
    private final HashMap<UUID, BleWriteCallback> writeCallbacks = new HashMap<>();

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            connectFailed(new BleException("Timeout Exception Occurred!"));
        }
    };

    public BleConnection(BleDevice device) {
        this.device = device;
    }

    /** Connects over LE; the outcome goes to the callback on the main thread. */
    public synchronized void connect(BleDevice device, GattCallback callback, int retryCount) {
        this.device = device;
        this.connectCallback = callback;
        this.retryCount = retryCount;
        this.connected = false;
        this.disconnectedByUser = false;
        BleManager manager = AppRegistry.bleManager;
        callback.onStartConnect();
        if (manager.operationTimeout > 0) {
            mainHandler.postDelayed(connectTimeout, manager.operationTimeout);
        }
        BluetoothGatt result = device.device.connectGatt(manager.context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (result != null) {
            gatt = result;
        } else {
            connectFailed(new BleException("GATT connect exception occurred!"));
        }
    }

    /** Ends the link and drops it from the pool; a connected link reports onDisConnected(true, ...). */
    public void disconnect() {
        final GattCallback callback;
        final boolean wasConnected;
        synchronized (this) {
            disconnectedByUser = true;
            wasConnected = connected;
            connected = false;
            callback = connectCallback;
            connectCallback = null;
            mainHandler.removeCallbacks(connectTimeout);
            BleManager manager = AppRegistry.bleManager;
            if (manager.connectionPool != null) {
                manager.connectionPool.removeConnection(this);
            }
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }
        if (wasConnected && callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDisConnected(true, device, gatt, BluetoothGatt.GATT_SUCCESS);
                }
            });
        }
    }

    public BleConnector newConnector() {
        return new BleConnector(this);
    }

    /** Turns notifications of the characteristic on and writes its CCCD; see BleManager.subscribe. */
    public synchronized void enableNotify(String serviceUuid, String characteristicUuid, NotifyListener listener) {
        BluetoothGattService service = gatt != null ? gatt.getService(UUID.fromString(serviceUuid)) : null;
        BluetoothGattCharacteristic characteristic = service != null ? service.getCharacteristic(UUID.fromString(characteristicUuid)) : null;
        BluetoothGattDescriptor descriptor = characteristic != null ? characteristic.getDescriptor(CCCD) : null;
        if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            listener.onFailure();
            return;
        }
        notifyListeners.put(characteristic.getUuid(), listener);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            notifyListeners.remove(characteristic.getUuid());
            listener.onFailure();
        }
    }

    /** One write of the characteristic; its outcome goes to the callback. */
    public synchronized void write(String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        BluetoothGattService service = gatt != null ? gatt.getService(UUID.fromString(serviceUuid)) : null;
        BluetoothGattCharacteristic characteristic = service != null ? service.getCharacteristic(UUID.fromString(characteristicUuid)) : null;
        if (characteristic == null || (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            callback.onWriteFailure(new BleException("this characteristic not support write!"));
            return;
        }
        writeCallbacks.put(characteristic.getUuid(), callback);
        characteristic.setValue(data);
        if (!gatt.writeCharacteristic(characteristic)) {
            writeCallbacks.remove(characteristic.getUuid());
            callback.onWriteFailure(new BleException("gatt writeCharacteristic fail"));
        }
    }

    private void connectFailed(final BleException exception) {
        final GattCallback callback;
        synchronized (this) {
            mainHandler.removeCallbacks(connectTimeout);
            if (connected || connectCallback == null) {
                return;
            }
            callback = connectCallback;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            BleManager manager = AppRegistry.bleManager;
            if (retryCount < manager.maxConnections) {
                final int nextTry = retryCount + 1;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect(device, callback, nextTry);
                    }
                }, manager.reconnectDelay);
                return;
            }
            connectCallback = null;
            if (manager.connectionPool != null) {
                synchronized (manager.connectionPool) {
                    if (manager.connectionPool.connectingMap.get(device.getKey()) == this) {
                        manager.connectionPool.connectingMap.remove(device.getKey());
                    }
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFail(device, exception);
            }
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt = g;
                if (!g.discoverServices()) {
                    connectFailed(new BleException("GATT discover services exception occurred!"));
                }
                return;
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                return;
            }
            final GattCallback callback;
            synchronized (BleConnection.this) {
                if (!connected) {
                    if (!disconnectedByUser) {
                        connectFailed(new BleException("Gatt Exception Occurred! status: " + status));
                    }
                    return;
                }
                connected = false;
                callback = connectCallback;
            }
            BleManager manager = AppRegistry.bleManager;
            if (manager.connectionPool != null) {
                manager.connectionPool.removeConnection(BleConnection.this);
            }
            g.close();
            final int lostStatus = status;
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDisConnected(false, device, gatt, lostStatus);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            final GattCallback callback;
            synchronized (BleConnection.this) {
                if (status != BluetoothGatt.GATT_SUCCESS || connectCallback == null || connected) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        connectFailed(new BleException("GATT discover services exception occurred!"));
                    }
                    return;
                }
                mainHandler.removeCallbacks(connectTimeout);
                gatt = g;
                connected = true;
                callback = connectCallback;
            }
            AppRegistry.bleManager.connectionPool.addConnection(BleConnection.this);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectSuccess(device, g, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            NotifyListener listener;
            synchronized (BleConnection.this) {
                listener = notifyListeners.get(characteristic.getUuid());
            }
            if (listener != null) {
                listener.onDataReceived();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            // The listeners read the new value from the characteristic itself.
            characteristic.setValue(value);
            onCharacteristicChanged(g, characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (!CCCD.equals(descriptor.getUuid())) {
                return;
            }
            NotifyListener listener;
            synchronized (BleConnection.this) {
                listener = notifyListeners.get(descriptor.getCharacteristic().getUuid());
                if (listener != null && status != BluetoothGatt.GATT_SUCCESS) {
                    notifyListeners.remove(descriptor.getCharacteristic().getUuid());
                }
            }
            if (listener == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BleWriteCallback callback;
            synchronized (BleConnection.this) {
                callback = writeCallbacks.remove(characteristic.getUuid());
            }
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onWriteSuccess(1, 1, characteristic.getValue());
            } else {
                callback.onWriteFailure(new BleException("gatt write characteristic fail, status: " + status));
            }
        }
    };
}

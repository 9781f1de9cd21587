package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a BLE peripheral under Robolectric's Bluetooth shadows: it is seen by a running LE scan
 * when it advertises, and a connectGatt to it connects at once and offers its one service. The
 * shadows acknowledge every characteristic and descriptor write; subclasses see each write after
 * it is acknowledged.
 */
public abstract class GattPeripheral {
    public final BluetoothDevice device;
    public final BluetoothGattService service;
    protected BluetoothGatt gatt;
    protected BluetoothGattCallback appCallback;

    protected GattPeripheral(String address, String name, BluetoothGattService service) {
        this.service = service;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewConnection);
    }

    /** Reports this device to every LE scan running on the default adapter. */
    public void advertise(int rssi) {
        List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            scan.onLeScan(device, rssi, new byte[0]);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    protected void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    protected void onDescriptorWritten(BluetoothGattDescriptor descriptor) {
    }

    private void onNewConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        appCallback = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(new Link());
        shadowOf(newGatt).addDiscoverableService(service);
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                shadowOf(newGatt).allowCharacteristicNotification(characteristic);
            }
        }
        shadowOf(newGatt).notifyConnection(device.getAddress());
    }

    /** Sends a notification of a new value of the characteristic, as the stack does. */
    protected void notifyValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        appCallback.onCharacteristicChanged(gatt, characteristic, value);
    }

    /** Sits between the shadow and the app's callback, so the device sees what is written. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicWritten(characteristic, characteristic.getValue().clone());
            appCallback.onCharacteristicWrite(g, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            appCallback.onDescriptorWrite(g, descriptor, status);
            onDescriptorWritten(descriptor);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            appCallback.onCharacteristicChanged(g, characteristic, value);
        }
    }
}

package devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the BLE thermal printer: service 0x18F0 with the writable characteristic 0x2AF1. Each
 * write is acknowledged (by Robolectric's BluetoothGatt shadow) and kept, in order.
 */
public class ThermalPrinter extends GattPeripheral {
    public static final UUID SERVICE = UUID.fromString("000018f0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb");

    private final List<byte[]> writes = new ArrayList<>();

    public ThermalPrinter(String address, String name) {
        super(address, name, newService());
    }

    private static BluetoothGattService newService() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    @Override
    protected synchronized void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (CHARACTERISTIC.equals(characteristic.getUuid())) {
            writes.add(value);
            notifyAll();
        }
    }

    /** Every write received, in order. */
    public synchronized List<byte[]> writes() {
        return new ArrayList<>(writes);
    }

    /** All bytes received, joined. */
    public synchronized byte[] received() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] write : writes) {
            out.write(write, 0, write.length);
        }
        return out.toByteArray();
    }

    /** Waits until at least count bytes have arrived (writes may come from another thread). */
    public synchronized boolean awaitBytes(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received().length < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }
}

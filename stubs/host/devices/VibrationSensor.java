package devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the vibration (VPT) sensor: service d973f2e0-b19e-11e2-9e96-0800200c9a66 with the
 * notifying characteristic d973f2e1-... and its CCCD. Once notifications are on, it sends the frame
 * made from the readings it is given, in packets of at most 20 bytes: 30 bytes (seven groups of three
 * ASCII digits) when every value fits three digits, else 40 bytes (seven groups of four). Group 0
 * holds the divisor D, groups 1-6 the positions p as p * (D % 10 + D / 10 + 10) + 100 (1000 in the
 * four-digit frame); unused digits are 0x00.
 */
public class VibrationSensor extends GattPeripheral {
    public static final UUID SERVICE = UUID.fromString("d973f2e0-b19e-11e2-9e96-0800200c9a66");
    public static final UUID CHARACTERISTIC = UUID.fromString("d973f2e1-b19e-11e2-9e96-0800200c9a66");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothGattCharacteristic characteristic;
    private byte[] pending;

    public VibrationSensor(String address, String name) {
        this(address, name, newService());
    }

    private VibrationSensor(String address, String name, BluetoothGattService service) {
        super(address, name, service);
        this.characteristic = service.getCharacteristic(CHARACTERISTIC);
    }

    private static BluetoothGattService newService() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        return service;
    }

    public boolean notificationsOn() {
        byte[] value = characteristic.getDescriptor(CCCD).getValue();
        return isConnected() && Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /** One test: the divisor and the six positions. Sent now, or as soon as notifications are on. */
    public synchronized void sendReadings(int divisor, int... positions) {
        byte[] frame = frame(divisor, positions);
        if (notificationsOn()) {
            send(frame);
        } else {
            pending = frame;
        }
    }

    @Override
    protected synchronized void onDescriptorWritten(BluetoothGattDescriptor descriptor) {
        if (pending != null && notificationsOn()) {
            byte[] frame = pending;
            pending = null;
            send(frame);
        }
    }

    private void send(byte[] frame) {
        for (int offset = 0; offset < frame.length; offset += 20) {
            notifyValue(characteristic, Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + 20)));
        }
    }

    public static byte[] frame(int divisor, int... positions) {
        int denominator = divisor % 10 + divisor / 10 + 10;
        int[] values = new int[positions.length];
        boolean threeDigits = divisor < 1000;
        for (int i = 0; i < positions.length; i++) {
            values[i] = positions[i] * denominator + 100;
            threeDigits &= values[i] < 1000;
        }
        int width = threeDigits ? 3 : 4;
        byte[] frame = new byte[threeDigits ? 30 : 40];
        putDigits(frame, 0, width, threeDigits ? divisor : divisor * 100);
        for (int i = 0; i < values.length; i++) {
            putDigits(frame, (i + 1) * width, width, threeDigits ? values[i] : values[i] + 900);
        }
        return frame;
    }

    private static void putDigits(byte[] frame, int offset, int width, int value) {
        String digits = Integer.toString(value);
        if (digits.length() > width) {
            throw new IllegalArgumentException(value + " does not fit " + width + " digits");
        }
        for (int i = 0; i < digits.length(); i++) {
            frame[offset + i] = (byte) digits.charAt(i);
        }
    }
}

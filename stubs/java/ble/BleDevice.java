package ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the BLE helper library's device record (not served): a scanned BluetoothDevice with its
 * scan record, signal strength and time of sighting. It travels between screens as the "key_data" extra.
 */
public class BleDevice implements Parcelable {
    public BluetoothDevice device;
    public byte[] scanRecord;
    public int rssi;
    public long timestamp;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    protected BleDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = in.createByteArray();
        rssi = in.readInt();
        timestamp = in.readLong();
    }

    public String getName() {
        return device != null ? device.getName() : null;
    }

    public String getAddress() {
        return device != null ? device.getAddress() : null;
    }

    /** The key of the connection maps: name followed by MAC address. */
    public String getKey() {
        return device != null ? device.getName() + device.getAddress() : "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeByteArray(scanRecord);
        dest.writeInt(rssi);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}

package scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import ble.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BLE helper library's scan receiver (not served): while active, each sighting goes
 * to the worker thread, and a device not yet in results is kept and reported to scanCallback on the
 * main thread. The scan's starter sets the timeout, callback, thread and worker handler.
 */
public class LeScanHandler implements BluetoothAdapter.LeScanCallback {
    public long scanTimeout;
    public ScanCallback scanCallback;
    public HandlerThread handlerThread;
    public Handler workerHandler;
    public boolean active;
    public final Handler mainHandler;
    public final List<BleDevice> results = new ArrayList<>();

    public LeScanHandler(Object owner) {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null || !active) {
            return;
        }
        workerHandler.obtainMessage(0, new BleDevice(device, rssi, scanRecord, System.currentTimeMillis())).sendToTarget();
    }

    /** Runs on the worker thread. */
    public void onResult(final BleDevice bleDevice) {
        synchronized (results) {
            for (BleDevice known : results) {
                if (known.device.equals(bleDevice.device)) {
                    return;
                }
            }
            results.add(bleDevice);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                scanCallback.onScanning(bleDevice);
            }
        });
    }
}

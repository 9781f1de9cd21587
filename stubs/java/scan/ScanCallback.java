package scan;

import ble.BleDevice;

/**
 * Stand-in for the BLE helper library's scan callback (not served); calls come on the main thread.
 */
public interface ScanCallback {
    void onScanStarted(boolean success);

    void onScanning(BleDevice device);

    void onScanFinished();
}

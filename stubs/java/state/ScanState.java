package state;

import android.bluetooth.BluetoothAdapter;

import ble.AppRegistry;

import scan.LeScanHandler;
import scan.ScanFinishedNotifier;

/**
 * Stand-in for the BLE helper library's scanner state (not served): state 1 is idle, 2 scanning;
 * scanner receives the sightings. Starting a scan is done by its caller under this object's lock.
 */
public class ScanState {
    public int state = 1;
    public Object scanner = new LeScanHandler(this);

    /** Stops the scan, drops what is still queued and reports onScanFinished on the main thread. */
    public synchronized void stopScan() {
        LeScanHandler leScanHandler = (LeScanHandler) scanner;
        BluetoothAdapter adapter = AppRegistry.bleManager.bluetoothAdapter;
        if (adapter != null) {
            adapter.stopLeScan(leScanHandler);
        }
        state = 1;
        leScanHandler.active = false;
        if (leScanHandler.handlerThread != null) {
            leScanHandler.handlerThread.quit();
        }
        if (leScanHandler.workerHandler != null) {
            leScanHandler.workerHandler.removeCallbacksAndMessages(null);
        }
        leScanHandler.mainHandler.removeCallbacksAndMessages(null);
        leScanHandler.mainHandler.post(new ScanFinishedNotifier(leScanHandler));
    }
}

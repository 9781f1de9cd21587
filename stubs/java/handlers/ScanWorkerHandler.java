package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ble.BleDevice;

import scan.LeScanHandler;

/**
 * Stand-in for the BLE helper library's scan worker (not served): hands each sighting to the scanner
 * on the scan thread.
 */
public class ScanWorkerHandler extends Handler {
    public final LeScanHandler scanner;

    public ScanWorkerHandler(Looper looper, LeScanHandler scanner) {
        super(looper);
        this.scanner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (scanner.active && msg.obj instanceof BleDevice) {
            scanner.onResult((BleDevice) msg.obj);
        }
    }
}

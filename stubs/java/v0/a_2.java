package v0;

import scan.LeScanHandler;

/**
 * Stand-in for the BLE helper library's "scan finished" notice (R8 name), run on the main thread.
 */
public class a_2 implements Runnable {
    public final LeScanHandler a;

    public a_2(LeScanHandler scanner) {
        this.a = scanner;
    }

    @Override
    public void run() {
        if (a.scanCallback != null) {
            a.scanCallback.onScanFinished();
        }
    }
}

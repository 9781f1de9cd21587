package scan;

/**
 * Stand-in for the BLE helper library's "scan finished" notice, run on the main thread.
 */
public class ScanFinishedNotifier implements Runnable {
    public final LeScanHandler scanner;

    public ScanFinishedNotifier(LeScanHandler scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        if (scanner.scanCallback != null) {
            scanner.scanCallback.onScanFinished();
        }
    }
}

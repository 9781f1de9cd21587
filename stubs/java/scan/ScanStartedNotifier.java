package scan;

/**
 * Stand-in for the BLE helper library's "scan started" notice (not served), run on the main thread.
 */
public class ScanStartedNotifier implements Runnable {
    public final LeScanHandler scanner;
    public final boolean started;

    public ScanStartedNotifier(LeScanHandler scanner, boolean started) {
        this.scanner = scanner;
        this.started = started;
    }

    @Override
    public void run() {
        scanner.scanCallback.onScanStarted(started);
    }
}

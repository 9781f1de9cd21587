package scan;

import state.ScanState;

/**
 * Stand-in for the BLE helper library's scanner holder (not served): one scan state per process.
 */
public final class ScanController {
    public static final ScanState scanState = new ScanState();

    private ScanController() {
    }
}

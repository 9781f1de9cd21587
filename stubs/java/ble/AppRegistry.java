package ble;

/**
 * Stand-in for the BLE helper library's process-wide holder of its manager (not served).
 */
public final class AppRegistry {
    public static final BleManager bleManager = new BleManager();

    private AppRegistry() {
    }
}

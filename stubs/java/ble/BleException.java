package ble;

/**
 * Stand-in for the BLE helper library's error of an operation on a device: the message says what
 * failed.
 */
public class BleException extends Exception {
    public BleException(String message) {
        super(message);
    }
}

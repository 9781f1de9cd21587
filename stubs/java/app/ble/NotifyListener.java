package app.ble;

/**
 * Stand-in for the BLE helper library's notification callback (not served): the result of enabling
 * notifications on a characteristic, then one call per changed value. Calls may come on any thread.
 */
public abstract class NotifyListener {
    /** The characteristic's new value is already in its getValue(). */
    public abstract void onDataReceived();

    public abstract void onFailure();

    public abstract void onSuccess();
}

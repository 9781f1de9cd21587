package connection;

/**
 * Stand-in for the BLE helper library's connector of one link: withUuid() picks the service,
 * writeCharacteristic() writes one value to the given characteristic.
 */
public class BleConnector {
    public final BleConnection connection;
    public String serviceUuid;

    public BleConnector(BleConnection connection) {
        this.connection = connection;
    }

    public BleConnector withUuid(String serviceUuid, String characteristicUuid) {
        this.serviceUuid = serviceUuid;
        return this;
    }

    public void writeCharacteristic(byte[] data, BleWriteCallback callback, String characteristicUuid) {
        connection.write(serviceUuid, characteristicUuid, data, callback);
    }
}

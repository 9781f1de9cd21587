package G;

import connection.BleConnection;

/**
 * Stand-in for the BLE helper library's connector of one link (R8 name): q() picks the service, r()
 * writes one value to the given characteristic.
 */
public class e_2 {
    public final BleConnection a;
    public String b;

    public e_2(BleConnection connection) {
        this.a = connection;
    }

    public e_2 q(String serviceUuid, String characteristicUuid) {
        this.b = serviceUuid;
        return this;
    }

    public void r(byte[] data, r0.d_2 callback, String characteristicUuid) {
        a.write(b, characteristicUuid, data, callback);
    }
}

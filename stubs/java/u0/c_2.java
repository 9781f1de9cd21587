package u0;

/**
 * Stand-in for the BLE helper library's error of an operation on a device (R8 name): the message
 * says what failed.
 */
public class c_2 extends Exception {
    public c_2(String message) {
        super(message);
    }
}

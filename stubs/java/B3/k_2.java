// Stands in for okio's ByteString under its R8 name: the bytes, and the text they were made from.
package B3;

public final class k_2 {
    public String d;

    public k_2(byte[] data) {
    }
}

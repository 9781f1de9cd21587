// Stands in for okio's ByteString where its callers set the text it was made from (okio keeps that
// field to itself): the bytes, the text, and okio's hex-digit decoder.
package bytes;

public final class ByteString {
    public String utf8;

    public ByteString(byte[] data) {
    }

    public static int decodeHexDigit(char c) {
        int value = Character.digit(c, 16);
        if (value == -1) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }
}

// Stands in for okio's hex-digit decoder under its R8 name.
package C3;

public final class b_2 {
    public static int a(char c) {
        int value = Character.digit(c, 16);
        if (value == -1) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }
}

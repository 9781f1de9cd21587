// Stands in for okhttp's Headers under its R8 name: names and values, alternating.
package o3;

public class l_2 {
    public final String[] a;

    public l_2(String[] namesAndValues) {
        this.a = namesAndValues;
    }
}

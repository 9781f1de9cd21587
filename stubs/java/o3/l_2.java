// Stands in for okhttp's Headers under its R8 name: names and values, alternating.
package o3;

public class l_2 {
    public l_2(String[] namesAndValues) {
    }
}

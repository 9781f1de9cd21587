// Stands in for Crashlytics' report with its session id (b) under its R8 name.
package K1;

public class b_2 {
    public String b;
}

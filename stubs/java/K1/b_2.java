// Stands in for Crashlytics' report with its session id (b) under its R8 name.
package K1;

public class b_2 {
    public final Object a;
    public final String b;

    public b_2(Object report, String sessionId) {
        this.a = report;
        this.b = sessionId;
    }
}

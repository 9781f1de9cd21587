// Stands in for an R8-merged library class built by kind: datatransport's wall-time clock (8), a
// Crashlytics breadcrumb placeholder (3).
package x1;

public final class e_2 {
    public e_2(int kind) {
    }
}

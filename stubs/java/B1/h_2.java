// Stands in for an R8-merged Crashlytics handler under its R8 name: kind and the object it serves.
package B1;

public final class h_2 {
    public final int kind;
    public final Object target;

    public h_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}

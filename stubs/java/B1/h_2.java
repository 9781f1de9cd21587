// Stands in for an R8-merged Crashlytics handler under its R8 name, made with a kind and the object it serves.
package B1;

public final class h_2 {
    public h_2(int kind, Object target) {
    }
}

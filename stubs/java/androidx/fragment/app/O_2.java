// Stands in for the fragment library's cancel target under its R8 name (a() cancels); only the
// settings store's unreached cancel role calls it.
package androidx.fragment.app;

public interface O_2 {
    void a();
}

// Stands in for FragmentManager's LaunchedFragmentInfo under its R8 name: b is the fragment's who,
// c the request code.
package androidx.fragment.app;

public class A_2 {
    public final String b;
    public final int c;

    public A_2(String who, int requestCode) {
        this.b = who;
        this.c = requestCode;
    }
}

// Stands in for FragmentManager's LaunchedFragmentInfo under its R8 name: b is the fragment's who,
// c the request code.
package androidx.fragment.app;

public class A_2 {
    public String b;
    public int c;
}

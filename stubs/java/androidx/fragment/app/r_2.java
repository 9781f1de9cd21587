// Stands in for an R8 holder of a FragmentManager (h).
package androidx.fragment.app;

public class r_2 {
    public FragmentManager h;
}

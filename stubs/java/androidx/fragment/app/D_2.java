// Stands in for fragment's FragmentManager under its R8 name; hands on to it.
package androidx.fragment.app;

public class D_2 extends FragmentManager {
    /** Fragments waiting for an activity result, oldest first. */
    public final java.util.ArrayDeque<A_2> w = new java.util.ArrayDeque<>();

    /** The store of active fragments; this manager answers j(who) itself. */
    public final D_2 c = this;

    /** The fragment with this who, or null. */
    public Fragment j(String who) {
        return findFragmentByWho(who);
    }
}

// Stands in for fragment's FragmentManager as its result callbacks read it (those members are not
// public): the fragments waiting for a result, and the store of active fragments by their who.
package fragment;

import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.HashMap;

public class FragmentManager {
    /** Fragments waiting for an activity result, oldest first. */
    public final ArrayDeque<LaunchedFragmentInfo> launchedFragments = new ArrayDeque<>();

    /** The store of active fragments; this manager keeps them itself. */
    public final FragmentManager fragmentStore = this;

    /** The active fragments by their who. */
    public final HashMap<String, Fragment> active = new HashMap<>();

    /** The fragment with this who, or null. */
    public Fragment findFragmentByWho(String who) {
        return active.get(who);
    }
}

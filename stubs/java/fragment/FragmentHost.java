// Stands in for what holds a fragment host's FragmentManager (not public there).
package fragment;

import androidx.fragment.app.FragmentManager;

public class FragmentHost {
    public FragmentManager fragmentManager;
}

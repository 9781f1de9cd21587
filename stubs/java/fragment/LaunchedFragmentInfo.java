// Stands in for fragment's FragmentManager.LaunchedFragmentInfo (not public): who asked for a result
// and with which request code.
package fragment;

public class LaunchedFragmentInfo {
    public String who;
    public int requestCode;
}

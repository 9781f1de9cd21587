// Stands in for appcompat's CascadingMenuInfo under its R8 name: b is the menu shown.
package i;

public class f {
    public m_2 b;
}

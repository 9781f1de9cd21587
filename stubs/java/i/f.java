// Stands in for appcompat's CascadingMenuInfo under its R8 name: b is the menu shown.
package i;

public class f {
    public final m_2 b;

    public f(m_2 menu) {
        this.b = menu;
    }
}

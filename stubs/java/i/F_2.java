// Stands in for appcompat's SubMenuBuilder under its R8 name: z is the parent menu.
package i;

public class F_2 extends m_2 {
    public final m_2 z;

    public F_2(m_2 parent) {
        this.z = parent;
    }

    @Override
    public m_2 k() {
        return z.k();
    }
}

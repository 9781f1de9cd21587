// Stands in for appcompat's SubMenuBuilder under its R8 name: z is the parent menu.
package i;

public class F_2 extends m_2 {
    public m_2 z;

    @Override
    public m_2 k() {
        return z.k();
    }
}

// Stands in for appcompat's CascadingMenuPopup hover runnable under its R8 name: when it runs, the
// menu after the hovered one is closed.
package i;

public class e_2 implements Runnable {
    public final f b;

    public e_2(Object owner, f nextInfo, o_2 item, m_2 menu) {
        this.b = nextInfo;
    }

    @Override
    public void run() {
        if (b != null) {
            b.b.c(false);
        }
    }
}

// Stands in for appcompat's MenuBuilder under its R8 name: k is the root menu, c closes it
// (no menu is shown here, so there is nothing to close).
package i;

public class m_2 {
    public m_2 k() {
        return this;
    }

    public void c(boolean closeAllMenus) {
    }
}

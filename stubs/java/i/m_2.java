// Stands in for appcompat's MenuBuilder under its R8 name: k is the root menu, c closes it.
package i;

public class m_2 {
    public boolean closed;

    public m_2 k() {
        return this;
    }

    public void c(boolean closeAllMenus) {
        closed = true;
    }
}

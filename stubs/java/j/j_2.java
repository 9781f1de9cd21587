// Stands in for appcompat's ActionMenuPresenter under its R8 name: d is its menu, f its callback.
package j;

public class j_2 {
    public i.m_2 d;
    public i.y_2 f;
}

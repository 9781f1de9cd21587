// Stands in for a Crashlytics controller continuation under its R8 name: e is the controller.
package K1;

public class k_2 {
    public final m_2 e;

    public k_2(m_2 controller) {
        this.e = controller;
    }
}

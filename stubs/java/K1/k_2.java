// Stands in for a Crashlytics controller continuation under its R8 name: e is the controller.
package K1;

public class k_2 {
    public m_2 e;
}

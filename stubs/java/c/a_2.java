// Stands in for an R8 holder of datatransport's backend (b).
package c;

public class a_2 {
    public final Object b;

    public a_2(Object backend) {
        this.b = backend;
    }
}

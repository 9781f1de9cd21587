// Stands in for an R8 holder of datatransport's backend (b).
package c;

public class a_2 {
    public Object b;
}

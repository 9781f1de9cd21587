// Stands in for an R8 holder of a library object (datatransport's creation context): c is the object.
package j2;

public class c_2 {
    public final Object c;

    public c_2(Object value) {
        this.c = value;
    }
}

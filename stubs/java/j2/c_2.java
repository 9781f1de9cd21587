// Stands in for an R8 holder of a library object (datatransport's creation context): c is the object.
package j2;

public class c_2 {
    public Object c;
}

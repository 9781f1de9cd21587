// Stands in for gson's ObjectConstructor under its R8 name.
package s2;

public interface m_2 {
    Object l();
}

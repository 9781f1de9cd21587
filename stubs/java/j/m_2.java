// Stands in for an appcompat menu callback interface under its R8 name; its calls are declared in
// i.y_2.
package j;

public interface m_2 {
}

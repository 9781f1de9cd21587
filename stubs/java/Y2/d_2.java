// Stands in for kotlinx.coroutines' FlowCollector under its R8 name.
package Y2;

public interface d_2 {
}

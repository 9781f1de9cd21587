// Stands in for kotlinx.coroutines' FlowCollector.
package flow;

public interface FlowCollector {
}

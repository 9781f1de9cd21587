// Stands in for a merged kotlinx.coroutines collector (kind 0) that hands on to a collector.
package flow;

public class ForwardingCollector implements FlowCollector {
    public ForwardingCollector(int kind, FlowCollector collector) {
    }
}

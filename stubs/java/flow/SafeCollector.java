// Stands in for kotlinx.coroutines' SafeCollector: made from a collector and its context.
package flow;

import kotlin.coroutines.CoroutineContext;

public class SafeCollector implements FlowCollector {
    public SafeCollector(FlowCollector collector, CoroutineContext context) {
    }

    public void releaseIntercepted() {
    }
}

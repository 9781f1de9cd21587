// Stands in for kotlinx.coroutines' Flow: collect hands its values to the collector.
package flow

interface Flow {
    suspend fun collect(collector: FlowCollector)
}

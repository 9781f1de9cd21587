// Stands in for a cancel listener (CancellationSignal-style onCancel).
package metrics;

public interface ViewMetricsProvider {
    void onCancel();
}

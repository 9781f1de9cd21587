// Stands in for androidx.core's TextDirectionHeuristicsCompat first-strong algorithm; its scan is in
// StringBuilderSink.isRtlContext.
package text.params;

public final class DirectionAlgorithm {
}

// Stands in for androidx.core's TextDirectionHeuristicsCompat constants: the default heuristic has no
// algorithm and answers left-to-right.
package text.params;

public final class DirectionDefaults {
    public static final StringBuilderSink DEFAULT = new StringBuilderSink((DirectionAlgorithm) null, false);
}

// Stands in for the library type that hands values to a ValueVisitor.
package visitors;

public interface ValueSource {
}

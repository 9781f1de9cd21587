// Stands in for the library visitor interface StringBuilderSink implements: visits int values.
package visitors;

public interface ValueVisitor {
    void visit(ValueSource source, int value);
}

// Stands in for kotlin.jvm.internal.Lambda: the base of a lambda class, made with its arity.
package runtime;

public abstract class FunctionBase {
    public FunctionBase(int arity) {
    }
}

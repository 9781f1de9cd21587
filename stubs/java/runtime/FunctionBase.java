// Stands in for kotlin.jvm.internal.Lambda: the base of a lambda class, holding its arity.
package runtime;

public abstract class FunctionBase {
    public final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }
}

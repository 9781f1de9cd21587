// Stands in for Play-services' SuccessContinuation under its R8 name.
package e1;

public interface f {
    o_2 q(Object result);
}

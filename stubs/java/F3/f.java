// Stands in for retrofit's Callback under its R8 name: f is onResponse, r onFailure.
package F3;

public interface f {
    void f(c_2 call, P_2 response);

    void r(c_2 call, Throwable exception);
}

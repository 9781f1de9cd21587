// Stands in for a Kotlin continuation under its R8 name: f is resumeWith.
package V2;

public interface h_2 {
    void f(Object result);
}

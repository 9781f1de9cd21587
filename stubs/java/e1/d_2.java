// Stands in for Play-services' OnSuccessListener under its R8 name: i is onSuccess.
package e1;

public interface d_2 {
    void i(Object result);
}

// Stands in for androidx.activity's ActivityResultCallback under its R8 name: d is onActivityResult.
package androidx.activity.result;

public interface b_2 {
    void d(Object result);
}

// Stands in for kotlinx-coroutines' CancellableContinuation as Retrofit's await callback resumes it.
package async;

public interface ResponseListener {
    void resume(Object result);
}

/*
 * Callback that exposes its coroutine context and takes a result to resume with.
 */
package coroutine.context;

public interface Resumable<T> {
    CoroutineContext getContext();

    void resume(Object result);
}

// Stands in for kotlinx.coroutines.ExecutorCoroutineDispatcher: a dispatcher that can be closed.
package core;

public abstract class ExecutorCoroutineDispatcher extends CoroutineDispatcher {
    public abstract void close();
}

// Stands in for kotlinx.coroutines.ExecutorCoroutineDispatcher: a dispatcher that can be closed.
package core;

public abstract class CoroutineDispatcher extends ParallelDispatcher {
    public abstract void close();
}

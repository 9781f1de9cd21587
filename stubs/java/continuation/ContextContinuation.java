// Stands in for kotlin's ContinuationImpl: a continuation that runs in a given context.
package continuation;

import coroutine.context.CoroutineContext;
import coroutine.context.Resumable;

public abstract class ContextContinuation extends ContinuationImpl {
    public final CoroutineContext context;

    public ContextContinuation(Resumable completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }
}

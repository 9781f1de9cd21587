/*
 * Continuation that rethrows a failed result through ResultKt.throwOnFailure and otherwise returns
 * it unchanged, running under the coroutine context passed to its constructor.
 */
package coroutines.impl;

import coroutine.context.CoroutineContext;
import coroutine.context.Resumable;

import continuation.ContextContinuation;

import kotlin.ResultKt;

public final class ResultContinuationImpl extends ContextContinuation {
    public ResultContinuationImpl(Resumable resumable, CoroutineContext coroutineContext) {
        super(resumable, coroutineContext);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}

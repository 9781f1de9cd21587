/*
 * Continuation that rethrows a failed result through ResultKt.throwOnFailure and otherwise hands
 * the result back unchanged, always running under the empty coroutine context.
 */
package coroutines.impl;

import coroutine.context.CoroutineContext;
import coroutine.context.EmptyContext;
import coroutine.context.Resumable;

import continuation.ContinuationImpl;

import kotlin.ResultKt;

public final class ResultContinuation extends ContinuationImpl {
    public ResultContinuation(Resumable resumable) {
        super(resumable);
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}

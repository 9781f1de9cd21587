// Stands in for kotlin's RestrictedContinuationImpl: resume runs invokeSuspend and hands its result,
// or the failure it threw (as a kotlin.Result failure), to the completion.
package continuation;

import coroutine.context.Resumable;

import kotlin.ResultKt;

public abstract class ContinuationImpl implements Resumable {
    public final Resumable completion;

    public ContinuationImpl(Resumable completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public void resume(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
        } catch (Throwable t) {
            outcome = ResultKt.createFailure(t);
        }
        completion.resume(outcome);
    }
}

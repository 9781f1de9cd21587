/*
 * Checks that both continuation classes pass a plain value through invokeSuspend, rethrow the
 * exception held in a Kotlin Result failure, and forward resume to their completion. The
 * completion stores whatever it is resumed with in received, so the loop can read it back for each
 * class.
 */
package coroutines.impl;

import static org.junit.Assert.*;

import coroutine.context.CoroutineContext;
import coroutine.context.EmptyContext;
import coroutine.context.Resumable;

import kotlin.ResultKt;

import org.junit.Test;

public class ResultContinuationTest {
    private Object received;
    private final Resumable completion = new Resumable() {
        @Override
        public CoroutineContext getContext() {
            return EmptyContext.INSTANCE;
        }

        @Override
        public void resume(Object result) {
            received = result;
        }
    };

    @Test
    public void returnsTheValueAndRethrowsAFailure() {
        IllegalStateException error = new IllegalStateException("boom");
        // createFailure wraps the exception in Kotlin's Result failure form. invokeSuspend must
        // unwrap it and throw the same instance.
        Object failure = ResultKt.createFailure(error);
        ResultContinuation plain = new ResultContinuation(completion);
        ResultContinuationImpl withContext = new ResultContinuationImpl(completion, EmptyContext.INSTANCE);
        // plain is given no context of its own and reports EmptyContext, the context its
        // completion returns.
        assertSame(EmptyContext.INSTANCE, plain.getContext());
        for (continuation.ContinuationImpl continuation : new continuation.ContinuationImpl[] {plain, withContext}) {
            assertEquals("value", continuation.invokeSuspend("value"));
            try {
                continuation.invokeSuspend(failure);
                fail("a failure must be rethrown");
            } catch (IllegalStateException expected) {
                assertSame(error, expected);
            }
            continuation.resume("done");
            assertEquals("done", received);
        }
    }
}

/*
 * Checks when a DeferredResult delivers its value. If the result is already set, a new subscriber
 * is called at once. If it is unset, subscribers wait and are called in the order they arrived
 * once downstream is given the value. Each subscriber adds "name=value" to the shared calls list,
 * so the list's text shows both the order and the value.
 */
package app.britero.tasks;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import providers.Publisher;
import providers.Subscriber;

public class DeferredResultTest {
    private final List<String> calls = new ArrayList<>();

    private Subscriber named(String name) {
        return publisher -> calls.add(name + "=" + publisher.get());
    }

    @Test
    public void deliversAtOnceWhenSetElseChainsInArrivalOrder() {
        Publisher value = () -> "v";
        DeferredResult ready = new DeferredResult(DeferredResult.EMPTY, value);
        ready.whenAvailable(named("now"));
        assertEquals("[now=v]", calls.toString());
        assertEquals("v", ready.get());

        calls.clear();
        DeferredResult pending = new DeferredResult(DeferredResult.EMPTY, DeferredResult.UNSET);
        pending.whenAvailable(named("first"));
        pending.whenAvailable(named("second"));
        assertEquals("[]", calls.toString());
        pending.result = value;
        pending.downstream.subscribe(value);
        assertEquals("[first=v, second=v]", calls.toString());
        assertSame(value, pending.result);
    }
}

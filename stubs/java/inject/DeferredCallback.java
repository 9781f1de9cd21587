// Stands in for Crashlytics' "native component available" lambda (kind 2): stores the provided
// component as the deferred proxy's delegate.
package inject;

import crashlytics.deferred.DeferredCrashlytics;

import providers.Publisher;
import providers.Subscriber;

public final class DeferredCallback implements Subscriber {
    public final Object target;

    public DeferredCallback(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void subscribe(Publisher publisher) {
        ((DeferredCrashlytics) this.target).delegateRef.set((DeferredCrashlytics) publisher.get());
    }
}

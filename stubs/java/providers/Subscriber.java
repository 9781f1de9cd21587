// Stands in for Firebase's Deferred.DeferredHandler: told the provider once it is available.
package providers;

public interface Subscriber {
    void subscribe(Publisher publisher);
}

// Stands in for Retrofit's Call as a call adapter enqueues it.
package calls;

public interface PendingCall {
    void enqueue(Object callback);
}

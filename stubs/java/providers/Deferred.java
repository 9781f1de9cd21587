// Stands in for Firebase's Deferred: tells a handler once the value is there.
package providers;

import crashes.BreadcrumbHandler;

public interface Deferred {
    void whenAvailable(BreadcrumbHandler handler);
}

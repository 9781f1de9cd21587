// Stands in for Retrofit's CompletableFuture call adapter future (the settings store's Retrofit role
// completes it); it is a plain CompletableFuture.
package http;

import java.util.concurrent.CompletableFuture;

public class CallFuture<T> extends CompletableFuture<T> {
}

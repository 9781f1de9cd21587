// Stands in for Retrofit's Call, passed to CompletionListener; no member is used.
package http;

public interface RequestContext {
}

// Stands in for Crashlytics' HTTP request factory, passed to the settings store and not used.
package net;

public interface RequestFactory {
}

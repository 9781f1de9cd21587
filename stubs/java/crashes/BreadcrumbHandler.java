// Stands in for a merged Crashlytics handler, made with a kind and the object it serves: the
// breadcrumb handler a breadcrumb source registers, or (kind 9) the handler told once the analytics
// connector is there.
package crashes;

public final class BreadcrumbHandler {
    public BreadcrumbHandler(int kind, Object target) {
    }
}

// Stands in for dagger's InstanceFactory: a provider of a given instance, read directly from the
// field (the application context, datatransport's backend registry).
package inject;

public class InstanceFactory {
    public Object instance;
}

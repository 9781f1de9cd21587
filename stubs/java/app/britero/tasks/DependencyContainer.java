// Stands in for Firebase's ComponentContainer: the instance registered for a type.
package app.britero.tasks;

public interface DependencyContainer {
    Object get(Class type);
}

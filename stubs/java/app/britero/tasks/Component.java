// Stands in for Firebase's Component: the factory that builds its instance.
package app.britero.tasks;

public final class Component {
    public storage.Factory factory;
}

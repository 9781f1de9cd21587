// Stands in for Firebase's Component: the factory that builds its instance.
package app.britero.tasks;

public final class Component {
    public final storage.Factory factory;

    public Component(storage.Factory factory) {
        this.factory = factory;
    }
}

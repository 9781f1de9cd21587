// Stands in for Firebase's ComponentFactory.
package storage;

import app.britero.tasks.DependencyContainer;

public interface Factory {
    Object create(DependencyContainer container);
}

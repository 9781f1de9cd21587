// Stands in for Firebase's empty provider: a provider that has no value yet.
package app.britero.tasks;

import providers.Publisher;

public final class EmptyProvider implements Publisher {
    public EmptyProvider(int kind) {
    }

    @Override
    public Object get() {
        return null;
    }
}

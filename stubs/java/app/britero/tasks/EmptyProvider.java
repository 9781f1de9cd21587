// Stands in for Firebase's empty provider: a provider that has no value yet.
package app.britero.tasks;

import providers.Publisher;

public final class EmptyProvider implements Publisher {
    public final int kind;

    public EmptyProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return null;
    }
}

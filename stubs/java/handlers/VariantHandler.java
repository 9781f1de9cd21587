// Stands in for Firebase's merged library-version lambdas: kind picks the value ResponseTask reads
// (0 target SDK, 1 min SDK, 2 device type, other installer); as a subscriber it does nothing (the
// no-op handler, kind 4).
package handlers;

import providers.Publisher;
import providers.Subscriber;

public final class VariantHandler implements Subscriber {
    public final int kind;

    public VariantHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void subscribe(Publisher publisher) {
    }
}

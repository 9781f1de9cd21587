// Stands in for Retrofit's CallAdapter.
package calls;

import java.lang.reflect.Type;

public interface ResponseAdapter {
    Type getType();

    Object subscribe(PendingCall call);
}

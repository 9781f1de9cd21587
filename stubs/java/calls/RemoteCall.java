// Stands in for Retrofit's Call as its callbacks see it.
package calls;

import app.tasks.OutgoingRequest;

public interface RemoteCall {
    OutgoingRequest request();
}

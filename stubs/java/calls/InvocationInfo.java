// Stands in for Retrofit's Invocation tag: the service method a request was made by.
package calls;

import java.lang.reflect.Method;

public final class InvocationInfo {
    public Method method;
}

// Stands in for gson's TypeToken made from a Type (whose constructor is not public); hands on to it.
package reflect;

import java.lang.reflect.Type;

public final class TypeToken {
    public final com.google.gson.reflect.TypeToken<?> token;

    public TypeToken(Type type) {
        this.token = com.google.gson.reflect.TypeToken.get(type);
    }
}

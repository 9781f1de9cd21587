// Stands in for retrofit's Converter.Factory: gives the converters for a type, or null for none.
package conversion;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Retrofit;

public abstract class ConverterFactory {
    public Converter requestBodyConverter(Type type) {
        return null;
    }

    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return null;
    }
}

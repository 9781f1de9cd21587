/*
 * Supplies request and response body converters that share one JsonMapper. Each method wraps the
 * requested type in a TypeToken and asks the mapper for a matching JsonAdapter. Requests get a
 * GsonRequestBodyConverter that writes JSON, and responses get a JsonConverter built from the same
 * mapper and adapter.
 */
package converter.gson;

import conversion.Converter;
import conversion.ConverterFactory;

import converters.JsonConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import json.JsonAdapter;
import json.JsonMapper;

import reflect.TypeToken;

import retrofit2.Retrofit;

public final class GsonConverterFactory extends ConverterFactory {
    public final JsonMapper gson;

    public GsonConverterFactory(JsonMapper jsonMapper) {
        this.gson = jsonMapper;
    }

    @Override
    public final Converter requestBodyConverter(Type type) {
        JsonAdapter adapter = this.gson.getAdapter(new TypeToken(type));
        return new GsonRequestBodyConverter(this.gson, adapter);
    }

    @Override
    public final Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        JsonAdapter adapter = this.gson.getAdapter(new TypeToken(type));
        return new JsonConverter(this.gson, adapter, 6, false);
    }
}

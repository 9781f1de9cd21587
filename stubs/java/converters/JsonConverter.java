// Stands in for retrofit's GsonResponseBodyConverter (not public): reads one JSON document from an
// okhttp ResponseBody with the adapter.
package converters;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import conversion.Converter;

import java.io.IOException;
import java.io.UncheckedIOException;

import json.JsonAdapter;
import json.JsonMapper;

import okhttp3.ResponseBody;

/**
 * Parses one complete JSON value from the body; an IOException leaves wrapped in
 * UncheckedIOException, unlike retrofit, which throws it as is.
 */
public final class JsonConverter implements Converter {
    public final JsonMapper mapper;
    public final JsonAdapter adapter;

    public JsonConverter(JsonMapper mapper, JsonAdapter adapter, int kind, boolean flag) {
        this.mapper = mapper;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object value) {
        try (ResponseBody body = (ResponseBody) value) {
            JsonReader reader = mapper.gson.newJsonReader(body.charStream());
            Object result = adapter.adapter.read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

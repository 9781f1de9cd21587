// Stands in for gson's TypeAdapter as the converters use it; hands on to it.
package json;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.UncheckedIOException;

import stream.JsonTextWriter;

public final class JsonAdapter {
    public final TypeAdapter adapter;

    public JsonAdapter(TypeAdapter adapter) {
        this.adapter = adapter;
    }

    public void write(JsonTextWriter writer, Object value) {
        writer.setSerializeNulls(writer.serializeNulls);
        try {
            adapter.write(writer, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Stands in for gson's JsonWriter as the request converter uses it: a JsonWriter whose
// serializeNulls field is applied when an adapter writes to it, and whose close throws no
// checked exception.
package stream;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

public final class JsonTextWriter extends JsonWriter {
    public boolean serializeNulls = true;

    public JsonTextWriter(Writer writer) {
        super(writer);
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

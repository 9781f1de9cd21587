// Stands in for the library's JSON encoder. The encoders are not used: the value is written as
// org.json renders it (maps, collections, arrays, numbers, strings).
package json;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class JsonSerializer {
    public final Writer writer;

    public JsonSerializer(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        this.writer = writer;
    }

    public void write(Object obj) throws IOException {
        writer.write(String.valueOf(JSONObject.wrap(obj)));
    }

    public void finish() throws IOException {
        writer.flush();
    }
}

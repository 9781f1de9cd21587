// Stands in for the library's JSON encoder configuration: the encoders by type and the null rule.
package json;

import java.util.Map;

public final class JsonWriterConfig {
    public Map objectEncoders;
    public Map valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}

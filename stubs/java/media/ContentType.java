// Stands in for okhttp's MediaType under the name GsonRequestBodyConverter uses; hands on to it.
package media;

import java.util.regex.Pattern;

import okhttp3.MediaType;

public final class ContentType {
    /** The "type/subtype" a media type starts with. */
    public static final Pattern PATTERN = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    public final MediaType mediaType;

    public ContentType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}

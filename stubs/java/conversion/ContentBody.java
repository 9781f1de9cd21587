// Stands in for okhttp's RequestBody made from bytes, under the name GsonRequestBodyConverter uses;
// hands on to it.
package conversion;

import media.ContentType;

import okhttp3.RequestBody;

import okio.ByteString;

public final class ContentBody {
    public final RequestBody body;

    public ContentBody(ByteString content, ContentType contentType, int kind) {
        this.body = RequestBody.create(contentType.mediaType, content);
    }
}

// Stands in for okio's ByteString under the name GsonRequestBodyConverter uses; hands on to it.
package bytes;

import okio.ByteString;

public final class ByteContent {
    public final ByteString byteString;

    public ByteContent(ByteString byteString) {
        this.byteString = byteString;
    }
}

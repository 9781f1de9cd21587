// Stands in for okio's Buffer under the name GsonRequestBodyConverter uses; hands on to it, with size
// kept equal to the buffer's size.
package bytes;

import java.io.EOFException;
import java.io.UncheckedIOException;

import okio.Buffer;
import okio.ByteString;

public final class DataBuffer {
    public final Buffer buffer = new Buffer();
    public long size;

    public void write(byte[] bytes, int offset, int count) {
        buffer.write(bytes, offset, count);
        size = buffer.size();
    }

    public ByteString readContent(long count) {
        try {
            return buffer.readByteString(count);
        } catch (EOFException e) {
            throw new UncheckedIOException(e);
        } finally {
            size = buffer.size();
        }
    }
}

// Stands in for okio's Buffer under the name GsonRequestBodyConverter uses; hands on to it, with size
// kept equal to the buffer's size.
package bytes;

import java.io.EOFException;
import java.io.UncheckedIOException;

import okio.Buffer;

public final class DataBuffer {
    public final Buffer buffer = new Buffer();
    public long size;

    public void write(byte[] bytes, int offset, int count) {
        buffer.write(bytes, offset, count);
        size = buffer.size();
    }

    public ByteContent readContent(long count) {
        try {
            return new ByteContent(buffer.readByteString(count));
        } catch (EOFException e) {
            throw new UncheckedIOException(e);
        } finally {
            size = buffer.size();
        }
    }
}

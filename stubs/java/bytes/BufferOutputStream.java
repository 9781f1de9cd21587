// Stands in for okio's Buffer.outputStream(): writes go to the end of the buffer.
package bytes;

import java.io.OutputStream;

public final class BufferOutputStream extends OutputStream {
    public final DataBuffer buffer;

    public BufferOutputStream(DataBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(int b) {
        buffer.write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] bytes, int offset, int count) {
        buffer.write(bytes, offset, count);
    }
}

package r0;

import android.os.Handler;
import android.os.HandlerThread;

import connection.BleConnection;

import java.util.LinkedList;

/**
 * Stand-in for the BLE helper library's split writer (R8 name): writes a queue of chunks to one
 * characteristic on its own thread a, one at a time; with f set, a chunk goes only after the previous
 * one was written. g hears each chunk's outcome; i is the number of chunks.
 */
public class e_2 {
    public HandlerThread a;
    public Handler b;
    public BleConnection c;
    public String d;
    public String e;
    public boolean f;
    public d_2 g;
    public LinkedList<byte[]> h;
    public int i;

    /** Starts the write. */
    public void a() {
        b.sendEmptyMessage(2);
    }

    /** Runs on thread a: writes the next chunk, or ends the thread when none is left. */
    public void b() {
        byte[] chunk = h.poll();
        if (chunk == null) {
            a.quit();
            return;
        }
        c.newConnector().q(d, e).r(chunk, new d_2(0, this), e);
        if (!f) {
            b.sendEmptyMessage(2);
        }
    }
}

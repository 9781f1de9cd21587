package connection;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedList;

/**
 * Stand-in for the BLE helper library's split writer: writes a queue of chunks to one characteristic
 * on its own handlerThread, one at a time; with sendNextWhenLastSuccess set, a chunk goes only after
 * the previous one was written. callback hears each chunk's outcome; totalNum is the number of chunks.
 */
public class SplitWriter {
    public HandlerThread handlerThread;
    public Handler handler;
    public BleConnection connection;
    public String serviceUuid;
    public String characteristicUuid;
    public boolean sendNextWhenLastSuccess;
    public BleWriteCallback callback;
    public LinkedList<byte[]> dataQueue;
    public int totalNum;

    /** Starts the write. */
    public void splitWrite() {
        handler.sendEmptyMessage(2);
    }

    /** Runs on handlerThread: writes the next chunk, or ends the thread when none is left. */
    public void writeNext() {
        byte[] chunk = dataQueue.poll();
        if (chunk == null) {
            handlerThread.quit();
            return;
        }
        connection.newConnector().withUuid(serviceUuid, characteristicUuid).writeCharacteristic(chunk, new BleWriteCallback(0, this), characteristicUuid);
        if (!sendNextWhenLastSuccess) {
            handler.sendEmptyMessage(2);
        }
    }
}

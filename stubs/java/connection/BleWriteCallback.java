package connection;

import android.util.Log;

import ble.BleException;

/**
 * Stand-in for the BLE helper library's write callback; kind picks whose it is. Kind 0 is one chunk
 * of a split write (target: the SplitWriter), which sends the next chunk after a success and reports
 * to the writer's own callback. Kind 1 is the report screen's print (target: the activity), which
 * logs the outcome.
 */
public class BleWriteCallback {
    public final int kind;
    public final Object target;

    public BleWriteCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        switch (kind) {
            case 0:
                SplitWriter writer = (SplitWriter) target;
                writer.callback.onWriteSuccess(writer.totalNum - writer.dataQueue.size(), writer.totalNum, justWrite);
                if (writer.sendNextWhenLastSuccess) {
                    writer.handler.sendEmptyMessage(2);
                }
                return;
            default:
                Log.d(target.getClass().getSimpleName(), "write success, current: " + current + " total: " + total);
        }
    }

    public void onWriteFailure(BleException exception) {
        switch (kind) {
            case 0:
                SplitWriter writer = (SplitWriter) target;
                writer.handlerThread.quit();
                writer.callback.onWriteFailure(exception);
                return;
            default:
                Log.e(target.getClass().getSimpleName(), "write failure: " + exception.getMessage());
        }
    }
}

package connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for a handler of the BLE helper library; kind 2 runs the split writer's next step on the
 * writer's thread.
 */
public class BleHandler extends Handler {
    public final Object owner;
    public final int kind;

    public BleHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 2) {
            ((SplitWriter) owner).writeNext();
        }
    }
}

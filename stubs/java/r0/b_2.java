package r0;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for a handler of the BLE helper library (R8 name); kind 2 runs the r0.e_2 split writer's
 * next step on the writer's thread.
 */
public class b_2 extends Handler {
    public final Object a;
    public final int b;

    public b_2(Object owner, Looper looper, int kind) {
        super(looper);
        this.a = owner;
        this.b = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (b == 2) {
            ((e_2) a).b();
        }
    }
}

package r0;

import android.util.Log;

/**
 * Stand-in for the BLE helper library's write callback (R8 name); kind picks whose it is. Kind 0 is
 * one chunk of a split write (target: the r0.e_2 writer), which sends the next chunk after a success
 * and reports to the writer's own callback. Kind 1 is the report screen's print (target: the
 * activity), which logs the outcome.
 */
public class d_2 {
    public final int a;
    public final Object b;

    public d_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        switch (a) {
            case 0:
                e_2 writer = (e_2) b;
                writer.g.onWriteSuccess(writer.i - writer.h.size(), writer.i, justWrite);
                if (writer.f) {
                    writer.b.sendEmptyMessage(2);
                }
                return;
            default:
                Log.d(b.getClass().getSimpleName(), "write success, current: " + current + " total: " + total);
        }
    }

    /** The write failed. */
    public void j(u0.c_2 exception) {
        switch (a) {
            case 0:
                e_2 writer = (e_2) b;
                writer.a.quit();
                writer.g.j(exception);
                return;
            default:
                Log.e(b.getClass().getSimpleName(), "write failure: " + exception.getMessage());
        }
    }
}

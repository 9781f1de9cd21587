package app.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import appcompat.AlertParams;

import ble.AppRegistry;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.Serializable;
import java.util.Arrays;

import kotlin.collections.ArrayDeque;
import kotlin.jvm.internal.Intrinsics;

import scan.LeScanHandler;
import scan.ScanFinishedNotifier;

/**
 * Several unrelated roles share this class, chosen by tag. The type of payload depends on the
 * constructor and role: alert params for build, a BottomSheetBehavior for perform, a char[] for append,
 * ensureCapacity, recycle and toString, and the scanner for stopScan. Calling a method from
 * another role throws ClassCastException.
 */
public final class DialogBuilder implements AccessibilityViewCommand {
    public int tag;
    public int index;
    public Object payload;

    public DialogBuilder(int index, Serializable args, int tag) {
        this.tag = tag;
        this.index = index;
        this.payload = args;
    }

    /**
     * Requires payload to be the AlertParams set by the Context constructors. index is passed to the
     * dialog as its theme argument.
     */
    public AlertDialog build() {
        AlertParams alertParams = (AlertParams) this.payload;
        return new AlertDialog.Builder(alertParams.context, this.index).setTitle(alertParams.title).setMessage(alertParams.message)
                .setPositiveButton(alertParams.positiveButtonText, alertParams.positiveButtonListener)
                .setNegativeButton(alertParams.negativeButtonText, alertParams.negativeButtonListener)
                .setCancelable(alertParams.cancelable).create();
    }

    @Override
    public boolean perform(View view, CommandArguments arguments) {
        ((BottomSheetBehavior<View>) this.payload).setState(this.index);
        return true;
    }

    /**
     * Grows when length <= used + added, so at least one slot stays spare. The new size is max(used + added, 2
     * * used). For example, length 16, used 10 and added 6 grow to 20; added 12 grows to 22.
     */
    public void ensureCapacity(int used, int added) {
        int size = added + used;
        char[] buffer = (char[]) this.payload;
        if (buffer.length <= size) {
            int doubled = used * 2;
            if (size < doubled) {
                size = doubled;
            }
            char[] grown = Arrays.copyOf(buffer, size);
            Intrinsics.checkNotNullExpressionValue(grown, "copyOf(...)");
            this.payload = grown;
        }
    }

    /**
     * The buffer goes back to the shared pool only while the pool's total stays under
     * ArrayPools.maxCharsInPool. Otherwise it is dropped. The lock is needed because the pool is
     * shared.
     */
    public void recycle() {
        serialization.CharArrayPool pool = serialization.ArrayPools.charArrayPool;
        char[] buffer = (char[]) this.payload;
        pool.getClass();
        Intrinsics.checkNotNullParameter(buffer, "array");
        synchronized (pool) {
            int pooled = pool.charsTotal;
            if (buffer.length + pooled < serialization.ArrayPools.maxCharsInPool) {
                pool.charsTotal = pooled + buffer.length;
                ((ArrayDeque) pool.arrays).addLast(buffer);
            }
        }
    }

    /**
     * The main handler is cleared before the last post, or the new ScanFinishedNotifier would be
     * removed along with the old ones.
     */
    public synchronized void stopScan() {
        AppRegistry.bleManager.bluetoothAdapter.stopLeScan((LeScanHandler) this.payload);
        this.index = 1;
        LeScanHandler scanner = (LeScanHandler) this.payload;
        scanner.active = false;
        scanner.handlerThread.quit();
        scanner.mainHandler.removeCallbacksAndMessages(null);
        scanner.workerHandler.removeCallbacksAndMessages(null);
        scanner.mainHandler.post(new ScanFinishedNotifier(scanner));
    }

    public void append(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        int length = text.length();
        // An empty string returns early, so nothing grows and index is unchanged.
        if (length == 0) {
            return;
        }
        ensureCapacity(this.index, length);
        char[] buffer = (char[]) this.payload;
        int start = this.index;
        text.getChars(0, text.length(), buffer, start);
        // index moves forward only after the copy, so it always equals the number of chars
        // written.
        this.index += length;
    }

    @Override
    public String toString() {
        switch (this.tag) {
            // Only tag 5 holds the char buffer. Its string covers the first index chars, not the
            // whole array.
            case 5:
                return new String((char[]) this.payload, 0, this.index);
            default:
                return super.toString();
        }
    }

    public DialogBuilder(Object payload, int index, int tag) {
        this.tag = tag;
        this.payload = payload;
        this.index = index;
    }

    public DialogBuilder(int tag) {
        this.tag = tag;
        // Only tag 6 sets up fields here. Any other tag leaves index 0 and payload null.
        switch (tag) {
            case 6:
                this.index = 1;
                this.payload = new LeScanHandler(this);
                return;
            default:
                return;
        }
    }

    public DialogBuilder(Context context) {
        // Theme 0: the dialog resolves the context's alertDialogTheme.
        this(context, 0);
    }

    /**
     * Tag 3 is the dialog role. The raw theme is kept as index for build, which resolves it.
     */
    public DialogBuilder(Context context, int theme) {
        this.tag = 3;
        this.payload = new AlertParams(context);
        this.index = theme;
    }
}

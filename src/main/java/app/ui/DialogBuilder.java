package app.ui;

import K.q_2;

import P2.h_2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Several unrelated roles share this class, chosen by tag. The type of payload depends on the
 * constructor and role: alert params for build, a BottomSheetBehavior for b, a char[] for append,
 * ensureCapacity, recycle and toString, and the scanner for stopScan. Calling a method from
 * another role throws ClassCastException.
 */
public final class DialogBuilder implements q_2 {
    public int tag;
    public int index;
    public Object payload;

    public DialogBuilder(int index, Serializable args, int tag) {
        this.tag = tag;
        this.index = index;
        this.payload = args;
    }

    /**
     * Requires payload to be e.b_2, as set by the Context constructors. index is passed to the
     * dialog as its theme argument.
     */
    public e.e_2 build() {
        e.b_2 alertParams = (e.b_2) this.payload;
        e.e_2 alertDialog = new e.e_2(alertParams.a, this.index);
        e.d_2 alertController = alertDialog.f;
        View view = alertParams.e;
        // A custom title view replaces both the title text and the icon. Those two are applied
        // only when no view is given.
        if (view != null) {
            alertController.u = view;
        } else {
            CharSequence charSequence = alertParams.d;
            if (charSequence != null) {
                alertController.d_3 = charSequence;
                TextView textView = alertController.s;
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = alertParams.c;
            if (drawable != null) {
                alertController.q = drawable;
                ImageView imageView = alertController.r;
                if (imageView != null) {
                    imageView.setVisibility(0);
                    alertController.r.setImageDrawable(drawable);
                }
            }
        }
        CharSequence charSequence2 = alertParams.f;
        if (charSequence2 != null) {
            alertController.e = charSequence2;
            TextView textView2 = alertController.t;
            if (textView2 != null) {
                textView2.setText(charSequence2);
            }
        }
        CharSequence charSequence3 = alertParams.g;
        if (charSequence3 != null) {
            alertController.b(-1, charSequence3, alertParams.h);
        }
        CharSequence charSequence4 = alertParams.i;
        if (charSequence4 != null) {
            alertController.b(-2, charSequence4, alertParams.j);
        }
        if (alertParams.m != null) {
            AlertController$RecycleListView recycleListView = (AlertController$RecycleListView) alertParams.b.inflate(alertController.y, null);
            // The o flag picks which of the controller's two item layouts is used. The same flag
            // turns on single-choice mode below.
            int i = alertParams.o ? alertController.z : alertController.A;
            Object obj = alertParams.m;
            if (obj == null) {
                obj = new e.c_2(alertParams.a, i, android.R.id.text1, null);
            }
            alertController.v = (ListAdapter) obj;
            alertController.w = alertParams.p;
            if (alertParams.n != null) {
                recycleListView.setOnItemClickListener(new e.a_2(alertParams, alertController));
            }
            if (alertParams.o) {
                recycleListView.setChoiceMode(1);
            }
            alertController.f = recycleListView;
        }
        alertDialog.setCancelable(alertParams.k);
        // Touch-outside cancelling is turned on only when the dialog can be cancelled at all.
        if (alertParams.k) {
            alertDialog.setCanceledOnTouchOutside(true);
        }
        alertDialog.setOnCancelListener(null);
        alertDialog.setOnDismissListener(null);
        i.n_2 keyListener = alertParams.l;
        if (keyListener != null) {
            alertDialog.setOnKeyListener(keyListener);
        }
        return alertDialog;
    }

    @Override
    public boolean b(View view) {
        ((BottomSheetBehavior<View>) this.payload).y(this.index);
        return true;
    }

    /**
     * Grows when length <= i + i2, so at least one slot stays spare. The new size is max(i + i2, 2
     * * i). For example, length 16, i 10 and i2 6 grow to 20; i2 12 grows to 22.
     */
    public void ensureCapacity(int i, int i2) {
        int i3 = i2 + i;
        char[] buffer = (char[]) this.payload;
        if (buffer.length <= i3) {
            int i4 = i * 2;
            if (i3 < i4) {
                i3 = i4;
            }
            char[] copyOf = Arrays.copyOf(buffer, i3);
            h_2.d(copyOf, "copyOf(...)");
            this.payload = copyOf;
        }
    }

    /**
     * The buffer goes back to the shared pool only while the pool's total stays under l3.a_2.a.
     * Otherwise it is dropped. The lock is needed because the pool is shared.
     */
    public void recycle() {
        androidx.datastore.preferences.protobuf.j_2 pool = l3.b_2.c;
        char[] buffer = (char[]) this.payload;
        pool.getClass();
        h_2.e(buffer, "array");
        synchronized (pool) {
            int i = pool.a;
            if (buffer.length + i < l3.a_2.a) {
                pool.a = i + buffer.length;
                ((E2.g_2) pool.b).addLast(buffer);
            }
        }
    }

    /**
     * The handler d is cleared before the post at the end. Otherwise the new v0.a_2 task would be
     * removed along with the old ones.
     */
    public synchronized void stopScan() {
        q0.a_2.a.c.stopLeScan((v0.b_2) this.payload);
        this.index = 1;
        v0.b_2 scanner = (v0.b_2) this.payload;
        scanner.g = false;
        scanner.e.quit();
        scanner.d.removeCallbacksAndMessages(null);
        scanner.f.removeCallbacksAndMessages(null);
        scanner.d.post(new v0.a_2(scanner));
    }

    public void append(String str) {
        h_2.e(str, "text");
        int length = str.length();
        // An empty string returns early, so nothing grows and index is unchanged.
        if (length == 0) {
            return;
        }
        ensureCapacity(this.index, length);
        char[] buffer = (char[]) this.payload;
        int i = this.index;
        str.getChars(0, str.length(), buffer, i);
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

    public DialogBuilder(Object obj, int i, int i2) {
        this.tag = i2;
        this.payload = obj;
        this.index = i;
    }

    public DialogBuilder(int i) {
        this.tag = i;
        // Only tag 6 sets up fields here. Any other tag leaves index 0 and payload null.
        switch (i) {
            case 6:
                this.index = 1;
                this.payload = new v0.b_2(this);
                return;
            default:
                return;
        }
    }

    public DialogBuilder(Context context) {
        // Uses the theme that e.e_2.h resolves for 0.
        this(context, e.e_2.h(context, 0));
    }

    /**
     * Tag 3 is the dialog role. The context is wrapped in the resolved theme, while the raw i is
     * kept as index for build.
     */
    public DialogBuilder(Context context, int i) {
        this.tag = 3;
        this.payload = new e.b_2(new ContextThemeWrapper(context, e.e_2.h(context, i)));
        this.index = i;
    }
}

package observers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewTreeObserver;

import app.adapters.TestReportViewHolder;

import com.example.BRITERO.ConnectionBLEActivity;

/**
 * Global-layout listener for the colour scale strips. Code 4 serves ConnectionBLEActivity: once its
 * gradient strip is laid out, the strip's size goes to stripWidth (width) and stripHeight (height) and its
 * picture to sourceBitmap, where ThermalImageRenderer samples the colours. Any other code stores a
 * report row's strip picture in its adapter's cachedBitmap.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int code;
    public final Object target;

    public LayoutListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        View strip = code == 4 ? ((ConnectionBLEActivity) target).gradientView : ((TestReportViewHolder) target).gradientView;
        // A strip not yet measured has no picture; a later layout pass brings it.
        if (strip.getWidth() == 0 || strip.getHeight() == 0) {
            return;
        }
        strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The strip, background included, drawn into a bitmap of its size.
        Bitmap bitmap = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        if (code == 4) {
            ConnectionBLEActivity activity = (ConnectionBLEActivity) target;
            activity.stripWidth = strip.getWidth();
            activity.stripHeight = strip.getHeight();
            activity.sourceBitmap = bitmap;
        } else {
            ((TestReportViewHolder) target).parentAdapter.cachedBitmap = bitmap;
        }
    }
}

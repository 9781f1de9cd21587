package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for android-gif-drawable's GifTextView, whose GIF decoding is native and cannot load on the
 * JVM. The app only inflates it and changes its visibility; it shows its compound drawables like a
 * plain text view.
 */
public class GifTextView extends AppCompatTextView {
    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

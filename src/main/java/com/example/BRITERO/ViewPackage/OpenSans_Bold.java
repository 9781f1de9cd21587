/*
 * Text view that loads the OpenSans-Bold.ttf asset in its only constructor, the two-argument form
 * layout inflation calls, and applies it.
 */
package com.example.BRITERO.ViewPackage;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OpenSans_Bold extends AppCompatTextView {

    public OpenSans_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Bold.ttf");
        setTypeface(tp);
    }
}

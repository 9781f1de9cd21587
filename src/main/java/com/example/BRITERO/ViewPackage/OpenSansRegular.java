/*
 * Text view that loads the OpenSans-Regular.ttf asset in its only constructor, the two-argument
 * form that layout inflation calls, and applies it.
 */
package com.example.BRITERO.ViewPackage;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OpenSansRegular extends AppCompatTextView {
    public OpenSansRegular(Context context, AttributeSet attrs) {
        super(context,attrs);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"OpenSans-Regular.ttf");
        setTypeface(typeface);
    }
}

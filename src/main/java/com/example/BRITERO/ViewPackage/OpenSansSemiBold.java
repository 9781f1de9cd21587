/*
 * Text view that loads the OpenSans-Semibold.ttf asset in its only constructor, the two-argument
 * form that layout inflation calls, and applies it.
 */
package com.example.BRITERO.ViewPackage;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OpenSansSemiBold extends AppCompatTextView {


    public OpenSansSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Semibold.ttf");
        setTypeface(tf);
    }
}

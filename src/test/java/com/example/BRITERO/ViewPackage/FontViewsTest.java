/*
 * Checks that each of the three font views, built in code with no attribute set, ends up with a
 * typeface of its own rather than none or the platform default.
 */
package com.example.BRITERO.ViewPackage;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class FontViewsTest extends TestHost {
    @Test
    public void eachViewTakesItsFontFromTheAssets() {
        Context context = TestHost.context();
        for (TextView view : new TextView[] {new OpenSansRegular(context, null), new OpenSansSemiBold(context, null), new OpenSans_Bold(context, null)}) {
            assertNotNull(view.getTypeface());
            assertNotSame(Typeface.DEFAULT, view.getTypeface());
        }
    }
}

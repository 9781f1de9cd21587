/*
 * Checks that TextLayoutParams, built from a TextPaint, a direction heuristic, a break strategy
 * and a hyphenation frequency, compares and hashes by those values, prints them in a fixed key
 * order, and equals the params rebuilt from a platform PrecomputedText.Params with the same
 * settings; it runs under Robolectric so the android.text classes work.
 */
package text.params;

import static org.junit.Assert.*;

import android.text.Layout;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutParamsTest extends TestHost {
    /**
     * Varies only text size, direction and break strategy; hyphenation is always NONE, which
     * toString shows as 0.
     */
    private static TextLayoutParams params(float size, boolean rtl, int breakStrategy) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        return new TextLayoutParams(paint, rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR, breakStrategy, Layout.HYPHENATION_FREQUENCY_NONE);
    }

    @Test
    public void equalWhenThePaintsAttributesAndSettingsMatch() {
        TextLayoutParams params = params(12f, false, Layout.BREAK_STRATEGY_SIMPLE);
        assertEquals(params, params(12f, false, Layout.BREAK_STRATEGY_SIMPLE));
        assertEquals(params.hashCode(), params(12f, false, Layout.BREAK_STRATEGY_SIMPLE).hashCode());
        assertNotEquals(params, params(14f, false, Layout.BREAK_STRATEGY_SIMPLE));
        assertNotEquals(params, params(12f, true, Layout.BREAK_STRATEGY_SIMPLE));
        assertNotEquals(params, params(12f, false, Layout.BREAK_STRATEGY_HIGH_QUALITY));
        // The message argument is the string itself, so a failed prefix check shows the whole
        // text.
        assertTrue(params.toString(), params.toString().startsWith("{textSize=12.0, textScaleX=1.0, textSkewX=0.0,"));
        assertTrue(params.toString().endsWith(", breakStrategy=0, hyphenationFrequency=0}"));

        PrecomputedText.Params platform = new PrecomputedText.Params.Builder(params.paint)
                .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE).setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                .setTextDirection(TextDirectionHeuristics.LTR).build();
        assertEquals(params, new TextLayoutParams(platform));
    }
}

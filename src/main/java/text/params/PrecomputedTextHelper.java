/*
 * Static wrappers around PrecomputedText.Params.Builder: create makes a builder from a paint, and
 * build calls its build method and returns nothing.
 */
package text.params;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PrecomputedTextHelper {
    public static PrecomputedText.Params.Builder create(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void build(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}

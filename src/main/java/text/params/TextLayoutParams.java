/*
 * Value object for text layout settings: a paint, a direction heuristic, a break strategy and a
 * hyphenation frequency. It is built from those four values or copied from a platform
 * PrecomputedText.Params. equals, hashCode and toString work on the paint's separate text
 * attributes rather than on the paint object, so two distinct paints whose attributes match give
 * equal params.
 */
package text.params;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final TextDirectionHeuristic direction;
    public final int hyphenationFrequency;
    public final TextPaint paint;

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int breakStrategy, int hyphenationFrequency) {
        // On API 29 and up, the same four values go through PrecomputedTextHelper to build
        // platform Params; either way, the fields below take the arguments.
        if (Build.VERSION.SDK_INT >= 29) {
            PrecomputedTextHelper.build(PrecomputedTextHelper.create(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirectionHeuristic));
        }
        this.paint = textPaint;
        this.direction = textDirectionHeuristic;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        // The two int settings are checked first, as the cheapest way to reject a mismatch.
        if (this.breakStrategy != textLayoutParams.breakStrategy || this.hyphenationFrequency != textLayoutParams.hyphenationFrequency) {
            return false;
        }
        TextPaint textPaint = this.paint;
        // The paint is compared field by field: size, scale, skew, spacing, font features, flags,
        // locales and elegant text height must all match.
        if (textPaint.getTextSize() != textLayoutParams.paint.getTextSize() || textPaint.getTextScaleX() != textLayoutParams.paint.getTextScaleX() || textPaint.getTextSkewX() != textLayoutParams.paint.getTextSkewX() || textPaint.getLetterSpacing() != textLayoutParams.paint.getLetterSpacing() || !TextUtils.equals(textPaint.getFontFeatureSettings(), textLayoutParams.paint.getFontFeatureSettings()) || textPaint.getFlags() != textLayoutParams.paint.getFlags() || !textPaint.getTextLocales().equals(textLayoutParams.paint.getTextLocales()) || textPaint.isElegantTextHeight() != textLayoutParams.paint.isElegantTextHeight()) {
            return false;
        }
        // The typeface is compared with equals and allows null on both sides, while the direction
        // heuristic must be the very same instance.
        return (textPaint.getTypeface() == null ? textLayoutParams.paint.getTypeface() == null : textPaint.getTypeface().equals(textLayoutParams.paint.getTypeface())) && this.direction == textLayoutParams.direction;
    }

    @Override
    public final int hashCode() {
        TextPaint textPaint = this.paint;
        // Every value hashed here is also compared by equals, which keeps equal params hashing
        // alike. Font feature settings are compared but not hashed, which is allowed. Any value
        // added here must also be compared in equals.
        Object[] values = new Object[11];
        values[0] = Float.valueOf(textPaint.getTextSize());
        values[1] = Float.valueOf(textPaint.getTextScaleX());
        values[2] = Float.valueOf(textPaint.getTextSkewX());
        values[3] = Float.valueOf(textPaint.getLetterSpacing());
        values[4] = Integer.valueOf(textPaint.getFlags());
        values[5] = textPaint.getTextLocales();
        values[6] = textPaint.getTypeface();
        values[7] = Boolean.valueOf(textPaint.isElegantTextHeight());
        values[8] = this.direction;
        values[9] = Integer.valueOf(this.breakStrategy);
        values[10] = Integer.valueOf(this.hyphenationFrequency);
        // ObjectsCompat.hash combines the array in order, so reordering the entries changes every
        // hash.
        return ObjectsCompat.hash(values);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        TextPaint textPaint = this.paint;
        sb.append("textSize=" + textPaint.getTextSize());
        sb.append(", textScaleX=" + textPaint.getTextScaleX());
        sb.append(", textSkewX=" + textPaint.getTextSkewX());
        sb.append(", letterSpacing=" + textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
        sb.append(", textLocale=" + textPaint.getTextLocales());
        sb.append(", typeface=" + textPaint.getTypeface());
        // toString reports variation settings, which equals does not compare.
        sb.append(", variationSettings=" + textPaint.getFontVariationSettings());
        sb.append(", textDir=" + this.direction);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Copies the four settings from an existing platform Params without building a new one.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.direction = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}

/*
 * One class serves several roles over a single untyped sink, and each method casts the sink to the
 * type it needs. visit writes integers to a StringBuilder as a comma-separated list, and append
 * writes a char into a DialogBuilder's array. isRtlContext scans text for its first strong
 * direction and falls back to the first flag.
 */
package text.params;

import app.ui.DialogBuilder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import visitors.ValueSource;
import visitors.ValueVisitor;

public class StringBuilderSink implements ValueVisitor {
    public final Object sink;
    public boolean first;

    public StringBuilderSink(BottomSheetBehavior bottomSheetBehavior, boolean first) {
        this.sink = bottomSheetBehavior;
        this.first = first;
    }

    public StringBuilderSink(DirectionAlgorithm directionAlgorithm, boolean first) {
        this.sink = directionAlgorithm;
        this.first = first;
    }

    @Override
    public void visit(ValueSource source, int value) {
        StringBuilder sb = (StringBuilder) this.sink;
        if (this.first) {
            this.first = false;
        } else {
            sb.append(", ");
        }
        // Example: with first true, visiting 3 and then 5 leaves "3, 5".
        sb.append(value);
    }

    public StringBuilderSink(Object sink) {
        this.sink = sink;
        this.first = true;
    }

    public void append(char c) {
        DialogBuilder dialogBuilder = (DialogBuilder) this.sink;
        // Room for one char is requested at the current index before the array is read; c is then
        // stored there and index moves past it.
        dialogBuilder.ensureCapacity(dialogBuilder.index, 1);
        char[] chars = (char[]) dialogBuilder.payload;
        int position = dialogBuilder.index;
        dialogBuilder.index = position + 1;
        chars[position] = c;
    }

    public void close() {
    }

    public void flush() {
    }

    public boolean isFirst() {
        return this.first;
    }

    public boolean isRtlContext(CharSequence charSequence, int count) {
        // Rejects a null sequence, a negative count, or a count longer than the sequence, so
        // charAt below stays in range.
        if (charSequence == null || count < 0 || charSequence.length() - count < 0) {
            throw new IllegalArgumentException();
        }
        DirectionAlgorithm directionAlgorithm = (DirectionAlgorithm) this.sink;
        if (directionAlgorithm == null) {
            return isFirst();
        }
        // Looks for the first strong direction: 0 = right-to-left, 1 = left-to-right, 2 = none yet.
        int result = 2;
        for (int index = 0; index < count && result == 2; index++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(index));
            // A char that is left-to-right (0), LRE or LRO (14, 15) ends the scan as
            // left-to-right. A char that is right-to-left (1, 2), RLE or RLO (16, 17) ends it as
            // right-to-left. Any other char keeps the scan going.
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    result = 0;
                    continue;
                }
                switch (directionality) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        result = 0;
                        continue;
                    default:
                        result = 2;
                        continue;
                }
            }
            result = 1;
        }
        if (result == 0) {
            return true;
        }
        if (result == 1) {
            return false;
        }
        return isFirst();
    }

    /**
     * Clearing first makes later visits put ", " before each value and makes the fallback of
     * isRtlContext return false.
     */
    public void reset() {
        this.first = false;
    }
}

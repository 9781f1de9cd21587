/*
 * Groups static byte-string and text helpers with a few small roles chosen by mode. hexToBytes and
 * stringToBytes build ByteStrings from hex text or UTF-8 text. deleteSpanRange removes whole emoji
 * spans around a collapsed cursor as one batch edit, and updateCardPadding syncs a card's shadow
 * drawable with its elevation and flags, then sets its padding. As a Volley error listener it
 * dismisses the progress dialog; as a provider it builds an executor or scheduler config; as an
 * ObjectConstructor it makes empty containers; and as a continuation it yields a finished task.
 */
package app.ui.breadcrumbs;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import androidx.cardview.widget.CardView;
import androidx.emoji2.text.EmojiSpan;

import bytes.ByteString;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.BRITERO.utils.GlobalVar;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import cardview.CardViewDelegate;

import datatransport.SafeLoggingExecutor;
import datatransport.WallTimeClock;

import fragment.FragmentManager;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import tasks.SuccessContinuation;

/**
 * mode selects what get, construct and onErrorResponse do. All other methods ignore it.
 */
public final class TextUtilsFactory implements Response.ErrorListener, SuccessContinuation, inject.Provider, ObjectConstructor {
    public static TextUtilsFactory uniqueInstance;
    public static TextUtilsFactory sharedInstance;
    public static TextUtilsFactory cachedInstance;
    public final int mode;

    public TextUtilsFactory(int mode) {
        this.mode = mode;
    }

    /**
     * Odd lengths throw; an empty string gives an empty ByteString.
     */
    public static ByteString hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException(("Unexpected hex string: " + hex).toString());
        }
        int length = hex.length() / 2;
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            int charIndex = i * 2;
            // Each pair puts the first char's decoded value in the high four bits: digits decoding
            // to 1 and 15 give 16 + 15 = 31.
            data[i] = (byte) (ByteString.decodeHexDigit(hex.charAt(charIndex + 1)) + (ByteString.decodeHexDigit(hex.charAt(charIndex)) << 4));
        }
        return new ByteString(data);
    }

    public static ByteString stringToBytes(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        ByteString byteString = new ByteString(bytes);
        // The source text is kept in utf8 alongside the encoded bytes.
        byteString.utf8 = text;
        return byteString;
    }

    /**
     * Returns false for a null editable, negative counts, or no collapsed cursor. Otherwise the
     * range around the cursor is widened to cover every emoji span it touches, and those are
     * deleted. Returns true only if a span was found.
     */
    public static boolean deleteSpanRange(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Only a collapsed cursor counts; a selection or a missing selection ends here.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        int start;
        int end;
        if (inCodePoints) {
            // Move back over beforeLength code points without splitting a surrogate pair; -1 when not possible
            int beforeLeft = Math.max(beforeLength, 0);
            int length = editable.length();
            start = -1;
            // A cursor outside the text leaves start at -1.
            if (selectionStart >= 0 && length >= selectionStart && beforeLeft >= 0) {
                int index = selectionStart;
                boolean waitingHigh = false;
                // For example, with one letter followed by one surrogate pair, cursor 3 and
                // beforeLength 1: index 2 is a low surrogate, so waitingHigh is set; index 1 is
                // its high half, beforeLeft drops to 0 and start becomes 1.
                while (true) {
                    if (beforeLeft == 0) {
                        start = index;
                        break;
                    }
                    index--;
                    if (index < 0) {
                        // Reaching the start of the text is accepted unless a low surrogate is
                        // still waiting for its high half.
                        start = waitingHigh ? -1 : 0;
                        break;
                    }
                    char before = editable.charAt(index);
                    if (waitingHigh) {
                        if (!Character.isHighSurrogate(before)) {
                            // A low surrogate not preceded by a high one leaves start at -1.
                            break;
                        }
                        beforeLeft--;
                        waitingHigh = false;
                    } else if (!Character.isSurrogate(before)) {
                        beforeLeft--;
                    } else if (Character.isHighSurrogate(before)) {
                        // A high surrogate just before the position means the cursor sits inside a
                        // pair, so start stays -1.
                        break;
                    } else {
                        waitingHigh = true;
                    }
                }
            }
            // Move forward over afterLength code points in the same way
            int afterLeft = Math.max(afterLength, 0);
            int textLength = editable.length();
            end = -1;
            if (selectionEnd >= 0 && textLength >= selectionEnd && afterLeft >= 0) {
                int index = selectionEnd;
                boolean waitingLow = false;
                while (true) {
                    if (afterLeft == 0) {
                        end = index;
                        break;
                    }
                    if (index >= textLength) {
                        // Reaching the end of the text is accepted unless a high surrogate is
                        // still waiting for its low half.
                        end = waitingLow ? -1 : textLength;
                        break;
                    }
                    char after = editable.charAt(index);
                    if (waitingLow) {
                        if (!Character.isLowSurrogate(after)) {
                            break;
                        }
                        afterLeft--;
                        index++;
                        waitingLow = false;
                    } else if (!Character.isSurrogate(after)) {
                        afterLeft--;
                        index++;
                    } else if (Character.isLowSurrogate(after)) {
                        // A low surrogate right after the position means the cursor splits a pair,
                        // so end stays -1.
                        break;
                    } else {
                        index++;
                        waitingLow = true;
                    }
                }
            }
            // Either failed walk returns false without deleting anything.
            if (start == -1 || end == -1) {
                return false;
            }
        } else {
            // Without inCodePoints the counts are plain chars, clamped to bounds. For example, cursor 5, beforeLength
            // 10, afterLength 3 and length 6 give 0 to 6.
            start = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        // Only emoji spans that touch the chosen range are looked at; with none, nothing is
        // deleted.
        EmojiSpan[] spans = editable.getSpans(start, end, EmojiSpan.class);
        if (spans != null && spans.length > 0) {
            for (EmojiSpan span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                // The range grows to cover each whole span: range 4 to 5 with a span from 2 to 6
                // becomes 2 to 6.
                start = Math.min(spanStart, start);
                end = Math.max(spanEnd, end);
            }
            // Clamping keeps the delete inside the text.
            int from = Math.max(start, 0);
            int to = Math.min(end, editable.length());
            // The batch edit groups the deletion into one change for the input connection.
            inputConnection.beginBatchEdit();
            editable.delete(from, to);
            inputConnection.endBatchEdit();
            return true;
        }
        return false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every mode dismisses the progress dialog; the error itself is not read.
        switch (this.mode) {
            case 3:
                GlobalVar.dismissProgressDialog();
                return;
            default:
                GlobalVar.dismissProgressDialog();
                return;
        }
    }

    public void updateCardPadding(CardViewDelegate cardDelegate, float maxElevation) {
        // cardBackground must be a RoundRectDrawable and cardView a CardView, or these casts
        // throw.
        cardview.RoundRectDrawable shadowDrawable = (cardview.RoundRectDrawable) cardDelegate.cardBackground;
        CardView cardView = (CardView) cardDelegate.cardView;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        // The drawable is updated and redrawn only when maxElevation or either card flag changed.
        if (maxElevation != shadowDrawable.padding || shadowDrawable.insetForPadding != useCompatPadding || shadowDrawable.insetForRadius != preventCornerOverlap) {
            shadowDrawable.padding = maxElevation;
            shadowDrawable.insetForPadding = useCompatPadding;
            shadowDrawable.insetForRadius = preventCornerOverlap;
            shadowDrawable.updateBounds(null);
            shadowDrawable.invalidateSelf();
        }
        // Without compat padding, the padding is zero. Otherwise the horizontal and vertical padding
        // come from RoundRectDrawableWithShadow, rounded up.
        if (!cardView.getUseCompatPadding()) {
            cardDelegate.setShadowPadding(0, 0, 0, 0);
            return;
        }
        // The background is read again, so the padding uses the values just stored.
        cardview.RoundRectDrawable currentDrawable = (cardview.RoundRectDrawable) cardDelegate.cardBackground;
        float elevation = currentDrawable.padding;
        float radius = currentDrawable.radius;
        // Both paddings use the stored elevation and radius plus the current corner-overlap flag,
        // each rounded up by ceil, so 3.2 becomes 4.
        int horizontalPadding = (int) Math.ceil(cardview.RoundRectDrawableWithShadow.calculateHorizontalPadding(elevation, radius, cardView.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(cardview.RoundRectDrawableWithShadow.calculateVerticalPadding(elevation, radius, cardView.getPreventCornerOverlap()));
        cardDelegate.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public Object get() {
        switch (this.mode) {
            case 5:
                // Mode 5 gives a fresh single-thread executor on each call.
                return new SafeLoggingExecutor(Executors.newSingleThreadExecutor());
            default:
                // Scheduling settings for each priority
                WallTimeClock clock = new WallTimeClock(8);
                HashMap map = new HashMap();
                Set set = Collections.EMPTY_SET;
                if (set == null) {
                    throw new NullPointerException("Null flags");
                }
                // DEFAULT and HIGHEST get the empty flag set with different first values, while
                // VERY_LOW carries the DEVICE_IDLE flag.
                datatransport.ConfigValue defaultConfig = new datatransport.ConfigValue(30000L, 86400000L, set);
                map.put(datatransport.Priority.DEFAULT, defaultConfig);
                if (set == null) {
                    throw new NullPointerException("Null flags");
                }
                datatransport.ConfigValue highestConfig = new datatransport.ConfigValue(1000L, 86400000L, set);
                map.put(datatransport.Priority.HIGHEST, highestConfig);
                if (set == null) {
                    throw new NullPointerException("Null flags");
                }
                Set deviceIdleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(datatransport.Flag.DEVICE_IDLE)));
                if (deviceIdleFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                datatransport.ConfigValue veryLowConfig = new datatransport.ConfigValue(86400000L, 86400000L, deviceIdleFlags);
                map.put(datatransport.Priority.VERY_LOW, veryLowConfig);
                // Every Priority needs an entry, or this throws. A new priority must be
                // added here as well.
                if (map.keySet().size() < datatransport.Priority.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                // A new SchedulerConfig, clock included, is built on each call.
                return new datatransport.SchedulerConfig(clock, map);
        }
    }

    @Override
    public Object construct() {
        // Each call returns a new empty container: 15 gives a ConcurrentHashMap, 16 gives a LinkedTreeMap,
        // and any other mode gives an ArrayDeque.
        switch (this.mode) {
            case 15:
                return new ConcurrentHashMap();
            case 16:
                return new LinkedTreeMap();
            default:
                return new ArrayDeque();
        }
    }

    @Override
    public tasks.Task then(Object input) {
        return tasks.Tasks.forResult(Boolean.TRUE);
    }

    /**
     * The owner is not kept; this constructor only fixes mode 11, which get, construct and
     * onErrorResponse treat like any unlisted mode.
     */
    public TextUtilsFactory(FragmentManager owner) {
        this.mode = 11;
    }
}

/*
 * Checks StringBuilderSink's two roles: choosing a text direction from the first strong character
 * within a count of chars, with a default when there is none, and writing joined values or single
 * chars into a StringBuilder or DialogBuilder.
 */
package text.params;

import static org.junit.Assert.*;

import app.ui.DialogBuilder;

import org.junit.Test;

public class StringBuilderSinkTest {
    @Test
    public void firstStrongCharacterDecidesTheDirection() {
        StringBuilderSink ltrDefault = new StringBuilderSink(new DirectionAlgorithm(), false);
        StringBuilderSink rtlDefault = new StringBuilderSink(new DirectionAlgorithm(), true);
        assertFalse(rtlDefault.isRtlContext("12 abc", 6));
        assertTrue(ltrDefault.isRtlContext("12 \u05d0bc", 6));
        assertTrue(ltrDefault.isRtlContext("\u0627", 1));
        assertTrue(ltrDefault.isRtlContext("\u202eabc", 4));
        // The left-to-right override decides LTR before the alef is reached.
        assertFalse(rtlDefault.isRtlContext("\u202d\u05d0", 2));
        // Count 3 stops before 'a', so with no strong character the RTL default wins.
        assertTrue(rtlDefault.isRtlContext("12 abc", 3));
        assertFalse(ltrDefault.isRtlContext("12 \u05d0", 3));
        assertTrue(new StringBuilderSink((DirectionAlgorithm) null, true).isRtlContext("abc", 3));
        assertFalse(DirectionDefaults.DEFAULT.isRtlContext("\u05d0", 1));
        // Counts below zero or past the text's length (4 for "abc") are rejected.
        for (int count : new int[] {-1, 4}) {
            try {
                ltrDefault.isRtlContext("abc", count);
                fail("count " + count + " is out of range");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void visitJoinsValuesAndAppendWritesIntoTheTextWriter() {
        StringBuilder text = new StringBuilder();
        StringBuilderSink joiner = new StringBuilderSink(text);
        joiner.visit(null, 3);
        joiner.visit(null, 5);
        assertEquals("3, 5", text.toString());

        // A one-char array with two chars appended must still read back as "ok".
        DialogBuilder writer = new DialogBuilder(new char[1], 0, 5);
        StringBuilderSink chars = new StringBuilderSink(writer);
        chars.append('o');
        chars.append('k');
        assertEquals("ok", writer.toString());
    }
}

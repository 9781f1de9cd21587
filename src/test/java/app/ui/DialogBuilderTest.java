/*
 * Tests the growable char buffer used as a text writer: how ensureCapacity resizes, that append
 * shows only written chars in toString, and that recycle hands buffers to the shared char pool
 * only below its size limit.
 */
package app.ui;

import static org.junit.Assert.*;

import kotlin.collections.ArrayDeque;

import org.junit.Test;

import serialization.ArrayPools;
import serialization.CharArrayPool;

public class DialogBuilderTest {
    private static int capacityAfter(int length, int index, int more) {
        DialogBuilder writer = new DialogBuilder(new char[length], index, 5);
        writer.ensureCapacity(index, more);
        return ((char[]) writer.payload).length;
    }

    @Test
    public void textWriterGrowsAndShowsOnlyWhatWasWritten() {
        // A 16-char buffer at index 10 keeps its array for 5 more chars, grows to 20 for 6 more,
        // and grows to exactly 10 + 12 = 22 for 12 more.
        assertEquals(20, capacityAfter(16, 10, 6));
        assertEquals(22, capacityAfter(16, 10, 12));
        assertEquals(16, capacityAfter(16, 10, 5));
        DialogBuilder writer = new DialogBuilder(new char[4], 0, 5);
        char[] first = (char[]) writer.payload;
        writer.append("");
        assertSame(first, writer.payload);
        writer.append("hello");
        writer.append(" world");
        assertEquals(11, writer.index);
        assertEquals("hello world", writer.toString());
        // With a last constructor argument of 4 rather than 5, toString gives the default Object
        // form.
        assertTrue(new DialogBuilder(new char[4], 2, 4).toString().startsWith("app.ui.DialogBuilder@"));
    }

    @Test
    public void recycleKeepsBuffersOnlyUnderThePoolLimit() {
        CharArrayPool pool = ArrayPools.charArrayPool;
        int before = pool.charsTotal;
        new DialogBuilder(new char[64], 3, 5).recycle();
        assertEquals(before + 64, pool.charsTotal);
        // A buffer of maxCharsInPool chars is not kept, so the pool total stays at before + 64 and
        // one array is held.
        new DialogBuilder(new char[ArrayPools.maxCharsInPool], 0, 5).recycle();
        assertEquals(before + 64, pool.charsTotal);
        assertEquals(1, ((ArrayDeque) pool.arrays).size());
    }
}

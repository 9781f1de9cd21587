/*
 * Checks SimplePool as a bounded stack of released objects. acquire returns the most recent
 * release, or null when the pool is empty, and release past capacity drops the item.
 * releaseIfAbsent refuses duplicates and reports when the pool is full.
 */
package pool;

import static org.junit.Assert.*;

import org.junit.Test;

import recycled.PoolItem;

public class SimplePoolTest {
    @Test
    public void lastReleasedIsAcquiredFirstAndAFullPoolDrops() {
        SimplePool pool = new SimplePool(2);
        PoolItem one = new PoolItem() { };
        PoolItem two = new PoolItem() { };
        assertNull(pool.acquire());
        pool.release(one);
        pool.release(two);
        // This third release exceeds the capacity of 2 and is dropped silently, so it is never
        // acquired.
        pool.release(new PoolItem() { });
        assertSame(two, pool.acquire());
        assertSame(one, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void releaseIfAbsentRefusesDuplicatesAndOverflow() {
        SimplePool pool = new SimplePool(2);
        Object one = new Object();
        assertTrue(pool.releaseIfAbsent(one));
        try {
            pool.releaseIfAbsent(one);
            fail("a second release of the same item must throw");
        } catch (IllegalStateException e) {
            assertEquals("Already in the pool!", e.getMessage());
        }
        assertTrue(pool.releaseIfAbsent(new Object()));
        // When the pool is full, releaseIfAbsent returns false, whereas a duplicate release
        // throws.
        assertFalse(pool.releaseIfAbsent(new Object()));
        try {
            new SimplePool(0);
            fail("size 0 must be refused");
        } catch (IllegalArgumentException e) {
            assertEquals("The max pool size must be > 0", e.getMessage());
        }
    }
}

/*
 * Fixed-capacity stack of pooled objects. Slots 0 to size-1 are filled and the rest are null.
 * acquire pops from the top. release pushes and silently drops the item when the pool is full.
 * releaseIfAbsent also rejects an object already in the pool. The no-argument constructor gives
 * 256 slots.
 */
package pool;

import recycled.PoolItem;

public class SimplePool {
    public int size;
    public final Object[] items;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxPoolSize];
    }

    public Object acquire() {
        int count = this.size;
        if (count <= 0) {
            return null;
        }
        int lastIndex = count - 1;
        Object[] pooled = this.items;
        Object item = pooled[lastIndex];
        // The slot is cleared so the pool no longer holds a reference to the object it hands out.
        pooled[lastIndex] = null;
        this.size = count - 1;
        return item;
    }

    public void release(PoolItem poolItem) {
        int count = this.size;
        Object[] pooled = this.items;
        // When the pool is full the item is simply not stored.
        if (count < pooled.length) {
            pooled[count] = poolItem;
            this.size = count + 1;
        }
    }

    public boolean releaseIfAbsent(Object item) {
        int index = 0;
        while (true) {
            int count = this.size;
            Object[] pooled = this.items;
            if (index >= count) {
                if (count >= pooled.length) {
                    return false;
                }
                pooled[count] = item;
                this.size = count + 1;
                return true;
            } else if (pooled[index] != item) {
                index++;
            } else {
                throw new IllegalStateException("Already in the pool!");
            }
        }
    }

    public SimplePool() {
        this.items = new Object[256];
    }
}

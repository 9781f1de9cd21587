// Stands in for the library type SimplePool.release takes.
package recycled;

public interface PoolItem {
}

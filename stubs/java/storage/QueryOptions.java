// Stands in for datatransport's EventStoreConfig: how many events one load returns at most.
package storage;

public final class QueryOptions {
    public int loadBatchSize;
}

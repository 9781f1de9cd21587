// Stands in for datatransport's EventStoreConfig: how many events one load returns at most.
package storage;

public final class QueryOptions {
    public final int loadBatchSize;

    public QueryOptions(int loadBatchSize) {
        this.loadBatchSize = loadBatchSize;
    }
}

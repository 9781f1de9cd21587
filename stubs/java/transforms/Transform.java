// Stands in for datatransport's SQLiteEventStore.Function: a step run on the open database.
package transforms;

public interface Transform {
    Object apply(Object input);
}

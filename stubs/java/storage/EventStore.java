// Stands in for datatransport's SQLiteEventStore as the merged task reads it; how events are
// stored is the store's own and is left to a subclass.
package storage;

import android.database.sqlite.SQLiteDatabase;

import datatransport.TransportContext;

import java.util.List;

import metrics.DropReason;

public abstract class EventStore {
    public QueryOptions config;

    public abstract List<EventRecord> loadEvents(SQLiteDatabase database, TransportContext transportContext, int limit);

    public abstract SQLiteDatabase getDatabase();

    public abstract void recordDrop(int count, DropReason reason, String name);

    /** The events' row ids as an SQL list, e.g. "(3,7,9)". */
    public static String toIdList(Iterable events) {
        StringBuilder builder = new StringBuilder("(");
        for (Object event : events) {
            if (builder.length() > 1) {
                builder.append(',');
            }
            builder.append(((EventRecord) event).id);
        }
        return builder.append(')').toString();
    }
}

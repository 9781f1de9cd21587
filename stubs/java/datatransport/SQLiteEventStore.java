// Stands in for datatransport's SQLiteEventStore: getDb() is its database; recordLogEventDropped
// counts dropped events per transport and reason; recordNextCallTime keeps a transport context's
// next call time.
package datatransport;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import metrics.DropReason;

public final class SQLiteEventStore implements EventStore {
    public final SQLiteDatabase database;
    public final Map<String, Integer> droppedCounts = new HashMap<>();
    public final Map<TransportContext, Long> nextCallTimes = new HashMap<>();

    public SQLiteEventStore(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDb() {
        return database;
    }

    public synchronized void recordLogEventDropped(int count, DropReason reason, String transportName) {
        droppedCounts.merge(transportName + "/" + reason, count, Integer::sum);
    }

    /** Joins the ids as an SQL list, e.g. "(1,2,3)". */
    public static String toIdList(Iterable ids) {
        StringBuilder sb = new StringBuilder("(");
        for (Object id : ids) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.append(')').toString();
    }

    public synchronized void recordNextCallTime(Object update) {
        NextCallTime record = (NextCallTime) update;
        nextCallTimes.put(record.transportContext, record.time);
    }
}

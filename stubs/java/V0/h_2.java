// Stands in for datatransport's SQLiteEventStore under its R8 name: a() is its database, k records
// dropped events per transport and reason, g records a transport context's next call time.
package V0;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import O0.j_2;
import R0.c_2;

public final class h_2 implements d_2 {
    public final SQLiteDatabase database;
    public final Map<String, Integer> droppedCounts = new HashMap<>();
    public final Map<j_2, Long> nextCallTimes = new HashMap<>();

    public h_2(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase a() {
        return database;
    }

    public synchronized void k(int count, c_2 reason, String transportName) {
        droppedCounts.merge(transportName + "/" + reason, count, Integer::sum);
    }

    /** Joins the ids as an SQL list, e.g. "(1,2,3)". */
    public static String v(Iterable ids) {
        StringBuilder sb = new StringBuilder("(");
        for (Object id : ids) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.append(')').toString();
    }

    public synchronized void g(Object nextCallTime) {
        e_2 record = (e_2) nextCallTime;
        nextCallTimes.put(record.b, record.a);
    }
}

/*
 * Checks two pieces of background work. LoggingRunnable either logs a failure under the Executor
 * tag or rethrows it, depending on its mode. EventRetryTask records one failed upload attempt for
 * a list of stored event ids. The retry test builds an in-memory events table and runs tasks
 * through an Uploader whose clock always reads 1000, then reads back the remaining rows and
 * counters.
 */
package executor.scheduling;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class RetryAndLoggingTest extends TestHost {
    @Test
    public void aLoggingWrapperSwallowsAndLogsWhileThePlainOnePassesTheFailureOn() {
        IllegalStateException error = new IllegalStateException("background");
        Runnable failing = () -> {
            throw error;
        };
        new LoggingRunnable(failing, 1).run();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Executor");
        assertEquals(1, logs.size());
        assertEquals("Background execution failure.", logs.get(0).msg);
        assertSame(error, logs.get(0).throwable);
        try {
            new LoggingRunnable(failing, 0).run();
            fail("mode 0 must not swallow");
        } catch (IllegalStateException e) {
            assertSame(error, e);
        }
    }

    @Test
    public void retryBumpsAttemptsDropsEventsAtSixteenAndSetsTheNextCallTime() {
        // A null path gives an in-memory database that lives only as long as this object.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, transport_name TEXT, num_attempts INTEGER)");
        database.execSQL("INSERT INTO events VALUES (1, 't1', 15), (2, 't1', 3), (3, 't2', 15), (4, 't2', 15)");
        datatransport.SQLiteEventStore store = new datatransport.SQLiteEventStore(database);
        upload.Uploader uploader = new upload.Uploader(store, new datatransport.Clock() {
            @Override
            public long getTime() {
                return 1000;
            }
        });
        datatransport.TransportContext transport = new datatransport.TransportContext();
        new EventRetryTask(uploader, Arrays.asList(1L, 2L, 3L), transport, 30000).runTask();
        List<String> left = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT _id, num_attempts FROM events ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                left.add(cursor.getLong(0) + ":" + cursor.getInt(1));
            }
        }
        // Events 1 and 3 reach 16 attempts and are deleted, and event 2 goes from 3 to 4. Event 4
        // keeps 15 because only listed ids are touched.
        assertEquals(Arrays.asList("2:4", "4:15"), left);
        // Each dropped event adds one to a counter keyed by transport and reason. The TreeMap only
        // sorts the keys so the printed form is stable.
        assertEquals("{t1/MAX_RETRIES_REACHED=1, t2/MAX_RETRIES_REACHED=1}", new java.util.TreeMap<>(store.droppedCounts).toString());
        // The next call time is clock plus delay: 1000 + 30000 = 31000.
        assertEquals(Long.valueOf(31000), store.nextCallTimes.get(transport));

        // This store has no database. With an empty id list the task still sets 1000 + 5 = 1005
        // and drops nothing.
        datatransport.SQLiteEventStore untouched = new datatransport.SQLiteEventStore(null);
        new EventRetryTask(new upload.Uploader(untouched, uploader.clock), Collections.emptyList(), transport, 5).runTask();
        assertEquals(Long.valueOf(1005), untouched.nextCallTimes.get(transport));
        assertTrue(untouched.droppedCounts.isEmpty());
    }
}

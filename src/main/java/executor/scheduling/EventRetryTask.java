/*
 * Fields change meaning with mode. In modes 0 and 1, schedule puts a one-shot delayed job on the
 * ExecutorScheduler's scheduled executor, and the job reports to the completer it is given. In
 * mode 2, runTask runs against an Uploader's SQLite event store: it raises the attempt count of
 * the given events, drops those at the limit and records when to call again. The first constructor
 * is used for modes 0 and 1, and the second always sets mode 2.
 */
package executor.scheduling;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.britero.tasks.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Mode 0 schedules a delayed Runnable, mode 1 a delayed Callable;
 * mode 2 bumps the attempt counters of stored events and sets the next call time.
 */
public final class EventRetryTask implements Scheduler, Task {
    public final int mode;

    /**
     * Holds the ExecutorScheduler in modes 0 and 1 and the Uploader in mode 2.
     */
    public final Object owner;

    /**
     * Holds a Runnable in mode 0, a Callable in mode 1 and an Iterable of stored events in mode 2.
     */
    public final Object task;

    /**
     * Holds the scheduling delay in unit for modes 0 and 1; in mode 2 it is added to the clock
     * time to give the next call time.
     */
    public final long delayMillis;

    /**
     * Holds a TimeUnit in modes 0 and 1 and a TransportContext in mode 2.
     */
    public final Object unit;

    public EventRetryTask(ExecutorScheduler scheduler, Object task, long delay, TimeUnit timeUnit, int mode) {
        this.mode = mode;
        this.owner = scheduler;
        this.task = task;
        this.delayMillis = delay;
        this.unit = timeUnit;
    }

    @Override
    public ScheduledFuture schedule(concurrent.Completer completer) {
        switch (this.mode) {
            case 0: {
                // ExecuteOnExecutor mode 1 maps to CompletionRunnable mode 2, which completes the
                // future after one successful run, matching a task that runs once.
                return ((ExecutorScheduler) this.owner).scheduledExecutor.schedule(new ExecuteOnExecutor((ExecutorScheduler) this.owner, (Runnable) this.task, completer, 1), this.delayMillis, (TimeUnit) this.unit);
            }
            default: {
                return ((ExecutorScheduler) this.owner).scheduledExecutor.schedule(new ExecuteCallableOnExecutor((ExecutorScheduler) this.owner, (Callable) this.task, completer), this.delayMillis, (TimeUnit) this.unit);
            }
        }
    }

    @Override
    public Object runTask() {
        upload.Uploader uploader = (upload.Uploader) this.owner;
        Iterable events = (Iterable) this.task;
        datatransport.TransportContext transportContext = (datatransport.TransportContext) this.unit;
        datatransport.SQLiteEventStore eventStore = (datatransport.SQLiteEventStore) uploader.persistence;
        // An empty event list skips the whole update, so no empty id list reaches the SQL, but the
        // next call time is still recorded.
        if (events.iterator().hasNext()) {
            String query = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + datatransport.SQLiteEventStore.toIdList(events);
            SQLiteDatabase database = eventStore.getDb();
            // The increment, the count and the delete share one transaction, so the dropped counts
            // reported match the rows that are deleted.
            database.beginTransaction();
            try {
                database.compileStatement(query).execute();
                // events past the retry limit are recorded per transport and deleted
                Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                        null);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);
                        eventStore.recordLogEventDropped(count, metrics.DropReason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    cursor.close();
                }
                // The threshold of 16 must stay equal to the one in the count query above, or rows
                // would be deleted without being reported.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                // If this is never reached, endTransaction rolls back everything, including the
                // increment.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // E.g. a getTime() value of 1000 and a delay of 30000 give a next call time of 31000.
        long nextCallTime = ((datatransport.Clock) uploader.clock).getTime() + this.delayMillis;
        eventStore.recordNextCallTime(new datatransport.NextCallTime(nextCallTime, transportContext));
        return null;
    }

    public EventRetryTask(upload.Uploader uploader, Iterable events, datatransport.TransportContext transportContext, long delay) {
        this.mode = 2;
        this.owner = uploader;
        this.task = events;
        this.unit = transportContext;
        this.delayMillis = delay;
    }
}

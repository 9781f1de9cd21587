package app.ui2;

import android.database.Cursor;
import android.os.AsyncTask;

import com.example.BRITERO.HistoryActivity;
import com.example.BRITERO.pojo.HistoryPojo;
import com.example.BRITERO.utils.GlobalVar;

import java.util.ArrayList;

import app.db.DatabaseHelper;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads the rows from the sqlcipher database in the background, then puts them in historyItems,
 * refreshes and reports an empty result in onPostExecute.
 */
public final class HistoryLoadTask extends AsyncTask {
    public final HistoryActivity activity;
    public final DatabaseHelper dbHelper;
    public final String posType;

    public HistoryLoadTask(HistoryActivity activity, DatabaseHelper dbHelper, String posType) {
        this.activity = activity;
        this.dbHelper = dbHelper;
        this.posType = posType;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        final HistoryActivity activity = this.activity;

        String mobile = activity.session.getCno();
        String doctorNumber = activity.session.getDnumber();

        // Reads the left-leg records of this doctor and mobile number for the given position type
        ArrayList records = new ArrayList<>();
        // Opened with DatabaseHelper.password; the finally block closes cursor and database on
        // every path.
        SQLiteDatabase database = dbHelper.getWritableDatabase(DatabaseHelper.password);
        Cursor cursor = null;
        try {
            // Only "Left" rows are read; values are bound through ? rather than spliced into the
            // SQL.
            cursor = database.rawQuery("SELECT name, testdate FROM position WHERE doctornumber=? AND mob=? AND legtype=? AND PosFromType=?",
                    new String[]{doctorNumber, mobile, "Left", posType});
            if (cursor.moveToFirst()) {
                do {
                    HistoryPojo pojo = new HistoryPojo();
                    pojo.setName(cursor.getString(cursor.getColumnIndex("name")));
                    pojo.setTestDate(cursor.getString(cursor.getColumnIndex("testdate")));
                    records.add(pojo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        // The adapter's list is changed only in onPostExecute, on the main thread.
        return records;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);

        final HistoryActivity activity = this.activity;

        // Emptied first, so a failed or empty query leaves no stale rows.
        activity.historyItems.clear();
        ArrayList historyItems = activity.historyItems;
        // Added in one step.
        historyItems.addAll((ArrayList) result);
        activity.historyAdapter.notifyDataSetChanged();

        // Checked after the adapter call, so an empty list still gets its dialog.
        if (activity.historyItems.isEmpty()) {
            GlobalVar.showCancelableDialog(activity.activity, "No data available");
        }
    }
}

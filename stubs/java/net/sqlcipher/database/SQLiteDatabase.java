package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for SQLCipher's SQLiteDatabase (net.zetetic android-database-sqlcipher), whose native
 * code cannot load on a JVM. It hands every call on to android.database.sqlite (real SQLite under
 * Robolectric). The database is NOT encrypted: passwords, PRAGMA key/rekey/cipher_* and the KEY
 * clause of ATTACH are accepted and ignored; sqlcipher_export copies the tables in plain SQLite.
 */
public class SQLiteDatabase {
    private static final Pattern IGNORED = Pattern.compile("^\\s*PRAGMA\\s+(key|rekey|cipher\\w*)\\b.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern ATTACH_KEY = Pattern.compile("\\s+KEY\\s+'(?:[^']|'')*'", Pattern.CASE_INSENSITIVE);
    private static final Pattern EXPORT = Pattern.compile("^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'([^']+)'\\s*\\).*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Nothing to load: the android SQLite needs no native libraries of its own. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        // The password and factory are dropped here, where SQLCipher would key the file with that
        // password.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory, SQLiteDatabaseHook hook) {
        SQLiteDatabase database = openOrCreateDatabase(file, password, factory);
        if (hook != null) {
            hook.preKey(database);
            hook.postKey(database);
        }
        return database;
    }

    public void rawExecSQL(String sql) {
        if (IGNORED.matcher(sql).matches()) {
            return;
        }
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            exportTo(export.group(1));
            return;
        }
        db.execSQL(ATTACH_KEY.matcher(sql).replaceAll(""));
    }

    /** sqlcipher_export(name): the schema and rows of main go into the attached database name. */
    private void exportTo(String name) {
        ArrayList<String[]> tables = new ArrayList<>();
        // Only tables are read, so the export copies no indexes, views or triggers, which
        // SQLCipher's sqlcipher_export also carries over.
        android.database.Cursor c = db.rawQuery("SELECT name, sql FROM main.sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (c.moveToNext()) {
                tables.add(new String[]{c.getString(0), c.getString(1)});
            }
        } finally {
            c.close();
        }
        for (String[] table : tables) {
            String quoted = "\"" + table[0].replace("\"", "\"\"") + "\"";
            db.execSQL(table[1].replaceFirst("(?i)^\\s*CREATE\\s+TABLE\\s+(\"[^\"]*\"|\\S+?)(?=\\s*\\()", "CREATE TABLE " + name + "." + quoted));
            db.execSQL("INSERT INTO " + name + "." + quoted + " SELECT * FROM main." + quoted);
        }
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new StandInCursor(db.rawQuery(sql, selectionArgs));
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return new StandInCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return new StandInCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public void close() {
        db.close();
    }

    /** Only null is ever passed; cursors always come from android SQLite. */
    public interface CursorFactory {
    }

    static final class StandInCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        StandInCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}

package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's SQLiteDatabaseHook: called around the (here not enforced) keying of a
 * database opened by SQLiteDatabase.openOrCreateDatabase.
 */
public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}

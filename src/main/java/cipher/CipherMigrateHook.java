package cipher;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * The hook DatabaseHelper.rekeyDatabase opens the database with: once the key is set, the file
 * is migrated to the current cipher format before the rekey.
 */
public final class CipherMigrateHook implements SQLiteDatabaseHook {
    public final int kind;

    public CipherMigrateHook(int kind) {
        this.kind = kind;
    }

    @Override
    public void preKey(SQLiteDatabase database) {
    }

    @Override
    public void postKey(SQLiteDatabase database) {
        database.rawExecSQL("PRAGMA cipher_migrate;");
    }
}

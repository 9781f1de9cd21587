package net.sqlcipher;

/**
 * Stand-in for SQLCipher's cursor type (net.sqlcipher.Cursor), whose native code cannot load on a
 * JVM. It is the plain android.database.Cursor; the stand-in database hands out android SQLite
 * cursors under this type.
 */
public interface Cursor extends android.database.Cursor {
}

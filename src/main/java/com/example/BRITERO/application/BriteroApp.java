/*
 * Sets up the SQLCipher database key each time the process starts. It loads the native libraries
 * and publishes itself as BriteroApp.instance. It then picks a key and a migration path from the
 * oldKey, chipherversion and chiphermigration values in shared preferences. A first start calls
 * DatabaseHelper.encrypt and records in oldKey which key form it chose. Later starts rekey the
 * database file when the stored cipher values call for it and assign the key to
 * DatabaseHelper.password.
 */
package com.example.BRITERO.application;

import app.db.DatabaseHelper;

import android.app.Application;
import android.content.SharedPreferences;

import com.example.BRITERO.utils.GlobalVar;

import app.version.SettingsStore;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import crypto.CryptoUtils;

public class BriteroApp extends Application {

    public static BriteroApp instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Loads SQLCipher's native libraries; this must come before any SQLCipher database is
        // opened, including the ones opened below.
        SQLiteDatabase.loadLibs(this);
        // Set before SettingsStore and DatabaseHelper are used, because other classes read
        // BriteroApp.instance.
        instance = this;
        SettingsStore prefs = SettingsStore.getInstance(this);
        SharedPreferences sharedpreferences = (SharedPreferences) prefs.value;
        String password = GlobalVar.keyFromJNI();
        // Derive the database key and re-key the encrypted database when an older cipher setup is found
        String oldKey = sharedpreferences.getString("oldKey", "first_time");
        // With no stored id, the key is the hash of the native password alone and oldKey becomes
        // "false". With an id, the key also mixes in the doctor and device numbers: the database
        // is encrypted with the password-only key, changed to the mixed key, and oldKey becomes
        // "true".
        if (oldKey.equalsIgnoreCase("first_time")) {
            if (sharedpreferences.getString("id", "").equalsIgnoreCase("")) {
                String key = CryptoUtils.hash(password);
                DatabaseHelper.encrypt(this, key);
                DatabaseHelper.getInstance2(this).changePassword(key, key);
                prefs.setOldKey("false");
            } else {
                String key = CryptoUtils.hash(prefs.getDnumber() + prefs.getDdevicenumber() + password);
                String defaultKey = CryptoUtils.hash(password);
                DatabaseHelper.encrypt(this, defaultKey);
                DatabaseHelper.getInstance2(this).changePassword(key, defaultKey);
                prefs.setOldKey( "true");
            }
        } else if (oldKey.equalsIgnoreCase("false")) {
            String key = CryptoUtils.hash(password);
            String chipherversion = sharedpreferences.getString("chipherversion", "3.5.7");
            String chiphermigration = sharedpreferences.getString("chiphermigration", "false");
            // Example: version "4.5.0" with migration "true" only assigns the key, and with
            // migration "false" it rekeys once and records "true". Any other version, including
            // the "3.5.7" default when none is stored, rekeys on every start that reaches here.
            if (chipherversion.equalsIgnoreCase("4.5.0")) {
                if (chiphermigration.equalsIgnoreCase("false")) {
                    File path = getDatabasePath("Ayati_Encrypted.db");
                    DatabaseHelper.rekeyDatabase(path, key, key);
                    prefs.setChiphermigration( "true");
                    DatabaseHelper.password = key;
                } else {
                    DatabaseHelper.password = key;
                }
            } else {
                prefs.setChiphermigration( "false");
                File path = getDatabasePath("Ayati_Encrypted.db");
                DatabaseHelper.rekeyDatabase(path, key, key);
                prefs.setChiphermigration( "true");
                DatabaseHelper.password = key;
            }
        } else {
            // Same cipher handling as the branch above, but the key includes the doctor and device
            // numbers.
            String key = CryptoUtils.hash(prefs.getDnumber() + prefs.getDdevicenumber() + password);
            String chipherversion = sharedpreferences.getString("chipherversion", "3.5.7");
            String chiphermigration = sharedpreferences.getString("chiphermigration", "false");
            if (chipherversion.equalsIgnoreCase("4.5.0")) {
                if (chiphermigration.equalsIgnoreCase("false")) {
                    File path = getDatabasePath("Ayati_Encrypted.db");
                    DatabaseHelper.rekeyDatabase(path, key, key);
                    prefs.setChiphermigration("true");
                    DatabaseHelper.password = key;
                } else {
                    DatabaseHelper.password = key;
                }
            } else {
                prefs.setChiphermigration("false");
                File path = getDatabasePath("Ayati_Encrypted.db");
                DatabaseHelper.rekeyDatabase(path, key, key);
                prefs.setChiphermigration("true");
                DatabaseHelper.password = key;
            }

        }
    }
}

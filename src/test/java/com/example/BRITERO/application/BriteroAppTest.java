/*
 * Reruns the app's start-up against prepared session preferences. It checks which password the
 * database helper derives and what the oldKey and chiphermigration flags are left at. It also
 * checks that a patient row written before a restart can still be read after it.
 */
package com.example.BRITERO.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.example.BRITERO.pojo.Registerdata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.db.DatabaseHelper;
import crypto.CryptoUtils;
import support.TestHost;

/** The start-up key set-up in its other branches (StartTest has the plain first start): each test starts the app again on a stored state. */
@RunWith(RobolectricTestRunner.class)
public class BriteroAppTest extends TestHost {
    private static final String DOCTOR = "9000000011", DEVICE = "111122223333", MOB = "8000000011";
    private SharedPreferences prefs;

    @Before
    public void freshStore() {
        prefs = session();
        prefs.edit().clear().commit();
    }

    private void storeDoctor() {
        prefs.edit().putString("id", "11").putString("dnumber", DOCTOR).putString("ddevicenumber", DEVICE).commit();
    }

    /**
     * Dropping the cached helper makes the next db() call open the database with the password this
     * onCreate derives, instead of reusing the earlier handle.
     */
    private static void relaunch() {
        DatabaseHelper.instance = null;
        BriteroApp.instance.onCreate();
    }

    private static void addPatient() {
        Registerdata p = new Registerdata();
        p.setDoctornumber(DOCTOR);
        p.setMobile(MOB);
        p.setName("Start test");
        db().insertPatient(p);
    }

    @Test
    public void firstStartWithAStoredDoctorKeysWithTheDoctor() {
        storeDoctor();
        relaunch();
        String key = System.getProperty("britero.dbKey");
        // The doctor's key hashes the stored doctor number, the device number and the
        // system-property key, joined in that order.
        assertEquals(CryptoUtils.hash(DOCTOR + DEVICE + key), DatabaseHelper.password);
        assertNotEquals(CryptoUtils.hash(key), DatabaseHelper.password);
        assertEquals("true", prefs.getString("oldKey", ""));
        addPatient();
        assertTrue(db().hasPatient(MOB, DOCTOR));
    }

    @Test
    public void laterStartsRekeyWithTheKeyOfTheStoredState() {
        // The first relaunch with an empty store uses the default key. The patient added after it
        // must survive both later rekeyings.
        String key = System.getProperty("britero.dbKey");
        relaunch();
        addPatient();
        relaunch(); // oldKey "false": the default key again, the migration flag set
        assertEquals("false", prefs.getString("oldKey", ""));
        assertEquals("true", prefs.getString("chiphermigration", ""));
        assertEquals(CryptoUtils.hash(key), DatabaseHelper.password);

        storeDoctor();
        // Resetting chiphermigration to "false" makes the next start run the migration again, this
        // time with a doctor stored.
        prefs.edit().putString("oldKey", "true").putString("chiphermigration", "false").commit();
        relaunch(); // as after a login: the doctor's key
        assertEquals(CryptoUtils.hash(DOCTOR + DEVICE + key), DatabaseHelper.password);
        assertEquals("true", prefs.getString("chiphermigration", ""));
        assertEquals("true", prefs.getString("oldKey", ""));
        assertTrue(db().hasPatient(MOB, DOCTOR));
    }

    @Test
    public void firstStartMovesTheLegacyDatabaseIntoTheEncryptedOne() {
        addPatient();
        File encrypted = BriteroApp.instance.getDatabasePath("Ayati_Encrypted.db");
        File legacy = BriteroApp.instance.getDatabasePath("Ayati.db");
        // After the rename only a file under the legacy name is left, which is the state the
        // start-up moves data from.
        assertTrue(encrypted.renameTo(legacy));
        relaunch();
        assertFalse(legacy.exists());
        assertTrue(encrypted.exists());
        assertEquals("false", prefs.getString("oldKey", ""));
        assertEquals(CryptoUtils.hash(System.getProperty("britero.dbKey")), DatabaseHelper.password);
        assertTrue(db().hasPatient(MOB, DOCTOR));
    }
}

/*
 * Stores doctor, patient and test-position records in an SQLCipher-encrypted SQLite file, and
 * moves a legacy plain file into it or changes its key. Every data method opens the database with
 * the static password field, so that field must hold the file's current key. Only encrypt and
 * changePassword assign it, so one of them has to run before any data method can open the file
 * with its real key. Each data method opens the database, runs one insert, update or query against
 * registerdoctor, registerpatient or position, copies cursor rows into Registerdata or
 * TestReportPojo objects, and closes the cursor and database in finally. Most failures are
 * swallowed, so callers get an empty list, null, false, 0 or no write instead of an exception.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.pojo.TestReportPojo;
import com.example.BRITERO.utils.GlobalVar;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import cipher.CipherMigrateHook;

/**
 * SQLCipher's SQLiteOpenHelper at schema version 3: when a getWritableDatabase call finds a file
 * with no tables, onCreate runs, and when it finds an older version, onUpgrade runs.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared helper handed out by getInstance2. It is created on the first call and reused after
     * that.
     */
    public static DatabaseHelper instance;
    /**
     * Must always equal the key the database file is currently encrypted with, because every data
     * method opens with it. encrypt sets it to the key it encrypts with; changePassword updates it
     * only after a successful rekey. It starts as the empty string.
     */
    public static String password = "";
    /**
     * Log tag passed to GlobalVar.logError. getLeftRightAllData2 copies it into a local variable
     * of the same name.
     */
    public final String tag = DatabaseHelper.class.getSimpleName();

    public DatabaseHelper(Context context) {
        // The file name and version 3 decide which file opens and whether onCreate or onUpgrade
        // runs. getDatabaseName and encrypt repeat the same literal file name, so all three must
        // change together.
        super(context, "Ayati_Encrypted.db", null, 3);

        GlobalVar.logError("", "DataBAseHandler()", "DataBAseHandler()  ");
    }

    /**
     * Creates the helper lazily, and is synchronized so that two first callers can't each build
     * one. Once instance is set, the context argument of later calls is ignored.
     */
    public static synchronized DatabaseHelper getInstance2(BriteroApp context) {

        if (instance == null) {
            GlobalVar.logError("", "getInstance() 1", "getInstance()  ");
            instance = new DatabaseHelper(context);
        }

        GlobalVar.logError("", "getInstance() 2", "getInstance()  ");
        return instance;
    }

    /**
     * Returns the same literal as the constructor, so the framework and encrypt agree on which
     * file is the encrypted database.
     */
    @Override
    public final String getDatabaseName() {
        return "Ayati_Encrypted.db";
    }

    // Moves a legacy unencrypted database into the encrypted one, or rekeys the encrypted one.
    public static void encrypt(BriteroApp briteroApp, String key) {
        // The native SQLCipher libraries must be loaded before any SQLiteDatabase call below,
        // including the opens in rekeyDatabase.
        SQLiteDatabase.loadLibs(briteroApp);
        // Both paths resolve inside the app's database directory. The encrypted file is the
        // target, and the legacy file is the source of a one-time copy.
        File databasePath = briteroApp.getDatabasePath("Ayati_Encrypted.db");

        File legacyFile = briteroApp.getDatabasePath("Ayati.db");

        GlobalVar.logError("", "encrypt() 1", "legacyFile.exists() = " + legacyFile.exists());
        // The copy runs only when no encrypted file exists yet and a legacy file does. When both
        // files exist, neither branch runs and password keeps its previous value.
        if (!databasePath.exists() && legacyFile.exists()) {
            // Opens the legacy file, then attaches the encrypted file under the alias encrypted
            // with the given key. sqlcipher_export then writes the legacy schema and rows into it,
            // and the alias is detached.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(legacyFile, "", null);
            // ATTACH takes no bound parameters, so the path and key are embedded as literals
            // through sqlQuote. A key containing a quote is escaped rather than ending the literal
            // early.
            db.rawExecSQL("ATTACH DATABASE " + sqlQuote(databasePath.getAbsolutePath()) + " AS encrypted KEY " + sqlQuote(key) + ";");
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.rawExecSQL("DETACH DATABASE encrypted;");
            // The user_version read from the legacy file is written into the encrypted file below.
            // onCreate and onUpgrade then compare against the schema version the copied tables
            // actually have.
            int userVersion = db.getVersion();
            db.close();

            // Reopens the new file with the same key only to set its version, then closes it.
            db = SQLiteDatabase.openOrCreateDatabase(databasePath, key, null);
            db.setVersion(userVersion);
            db.close();

            // The legacy file is deleted only after the copy and the version write. If any step
            // above throws, the exception leaves encrypt, the legacy file stays and password is
            // not changed.
            legacyFile.delete();
            password = key;

        } else if (!legacyFile.exists()) {
            GlobalVar.logError("", "encrypt() 2", "legacyFile.exists() = " + legacyFile.exists());

            rekeyDatabase(databasePath, "", key);
            password = key;
        }
    }

    public void changePassword(String newPassword, String oldPassword) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(oldPassword);
        try {
            sqLiteDatabase.rawExecSQL("PRAGMA key = " + sqlQuote(oldPassword) + ";");
            sqLiteDatabase.rawExecSQL("PRAGMA rekey = " + sqlQuote(newPassword) + ";");
            password = newPassword;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
    }

    /**
     * Static and path-based, so it can run from encrypt without a helper instance. It opens or
     * creates the file at databasePath with oldPassword and a CipherMigrateHook built with 1, then
     * rekeys it to newPassword. All errors are printed and swallowed, and db is null-checked in
     * finally because the open itself may throw.
     */
    public static void rekeyDatabase(File databasePath, String oldPassword, String newPassword) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(databasePath, oldPassword, null, new CipherMigrateHook(1));
            db.rawExecSQL("PRAGMA key = " + sqlQuote(oldPassword) + ";");
            db.rawExecSQL("PRAGMA rekey = " + sqlQuote(newPassword) + ";");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private static String sqlQuote(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Runs only when the opened file has no schema yet, and creates all three tables with the full
     * current column set. position has no primary key, so its id column may repeat across rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE registerdoctor(id INTEGER PRIMARY KEY,doctorname TEXT,doctorhospitalname TEXT,doctorhospitaladdress TEXT,doctornumber TEXT,doctordevicenumber TEXT,doctorprofession TEXT,doctor_device_type TEXT,doctor_sync_status TEXT,doctormailid TEXT )");
        db.execSQL("CREATE TABLE registerpatient(id INTEGER PRIMARY KEY,doctornumber TEXT,name TEXT,mob TEXT,dob TEXT,gender TEXT,city TEXT,ocupation TEXT,weight TEXT,height TEXT,doe TEXT,bmi TEXT,under_medication TEXT,medication_message TEXT,uploadstatus TEXT,ulcerhistory TEXT,patient_sync_status TEXT,diabetestype TEXT )");
        db.execSQL("CREATE TABLE position(id INTEGER ,doctornumber TEXT,name TEXT,mob TEXT,legtype TEXT,testdate TEXT,position1 TEXT,position2 TEXT,position3 TEXT,position4 TEXT,position5 TEXT,position6 TEXT,position7 TEXT,PosFromType TEXT,test_type TEXT,position_sync_status TEXT,vpt TEXT )");
        GlobalVar.logError("", "onCreate() ", "onCreate()  ");
    }

    /**
     * Each case adds the columns introduced after oldVersion. There is no fall-through, so each
     * case lists its whole set: case 1 adds nine columns, case 2 seven, case 3 five and case 4
     * three. Any other oldVersion adds nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                // Rows that existed before the upgrade take each column's DEFAULT. The three
                // sync-status columns default to 0, so old rows count as unsynced in the
                // countUnsynced methods.
                db.execSQL("ALTER TABLE position ADD COLUMN position7 TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE position ADD COLUMN PosFromType TEXT DEFAULT Foot;");
                db.execSQL("ALTER TABLE position ADD COLUMN test_type TEXT DEFAULT foot_vibration;");
                db.execSQL("ALTER TABLE registerdoctor ADD COLUMN doctor_device_type TEXT DEFAULT britero;");
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN under_medication TEXT DEFAULT No;");
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN medication_message TEXT DEFAULT No;");

                db.execSQL("ALTER TABLE registerdoctor ADD COLUMN doctor_sync_status TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN patient_sync_status TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE position ADD COLUMN position_sync_status TEXT DEFAULT 0;");
                break;

            case 2:
                db.execSQL("ALTER TABLE position ADD COLUMN test_type TEXT DEFAULT foot_vibration;");
                db.execSQL("ALTER TABLE registerdoctor ADD COLUMN doctor_device_type TEXT DEFAULT britero;");
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN under_medication TEXT DEFAULT No;");
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN medication_message TEXT DEFAULT No;");

                db.execSQL("ALTER TABLE registerdoctor ADD COLUMN doctor_sync_status TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN patient_sync_status TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE position ADD COLUMN position_sync_status TEXT DEFAULT 0;");

                break;

            case 3:
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN under_medication TEXT DEFAULT No;");
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN medication_message TEXT DEFAULT No;");

                db.execSQL("ALTER TABLE registerdoctor ADD COLUMN doctor_sync_status TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN patient_sync_status TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE position ADD COLUMN position_sync_status TEXT DEFAULT 0;");
                break;

            case 4:
                db.execSQL("ALTER TABLE registerdoctor ADD COLUMN doctor_sync_status TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE registerpatient ADD COLUMN patient_sync_status TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE position ADD COLUMN position_sync_status TEXT DEFAULT 0;");
                break;
        }

        GlobalVar.logError("", "onUpgrade() ", "onUpgrade() " + " oldVersion = " + oldVersion + " newVersion = " + newVersion);
    }

    /**
     * Upserts one test result keyed on legtype, testdate, mob, doctornumber and test_type: it
     * tries an update first and inserts only when no row matched. For example, saving the same
     * Left leg, date, mobile, doctor and test type twice leaves one row holding the second values.
     */
    public void addPosition(Position p) {
        GlobalVar.logError("DB", "addPosition", "position = " + p.toString());
        // Opens with the current key from password. Errors inside the try are printed and logged,
        // and the database is still closed in finally.
        SQLiteDatabase db = this.getWritableDatabase(password);
        try {
            ContentValues cv = new ContentValues();
            cv.put("id", p.getUserId());
            cv.put("doctornumber", p.getDoctorNumber());
            cv.put("name", p.getName());
            cv.put("mob", p.getMobile());
            cv.put("testdate", p.getTestDate());
            cv.put("legtype", p.getLegType());
            cv.put("position1", p.getPosition1());
            cv.put("position2", p.getPosition2());
            cv.put("position3", p.getPosition3());
            cv.put("position4", p.getPosition4());
            cv.put("position5", p.getPosition5());
            cv.put("position6", p.getPosition6());
            cv.put("position7", p.getPosition7());
            // Every save resets position_sync_status to "0", so a re-saved test is counted again
            // by countUnsyncedPositions until markPositionSynced sets it to "1".
            cv.put("position_sync_status", "0");
            cv.put("PosFromType", p.getPosFromType());
            cv.put("test_type", p.getTestType());
            cv.put("vpt", p.getVPT());
            // update returns how many rows matched the key. Every matching row is overwritten with
            // cv, including its id column, because cv carries id too.
            int rowff = db.update("position", cv, "legtype = ? AND testdate = ? AND mob = ? AND doctornumber = ? AND test_type = ?", new String[]{p.getLegType(), p.getTestDate(), p.getMobile(), p.getDoctorNumber(), p.getTestType()});
            // Zero matches means no row has this key, so a new row is inserted. The row id
            // returned by insert is not checked.
            if (rowff == 0) {
                db.insert("position", null, cv);
                GlobalVar.logError("DB", "DB", "msg = position test add " + p.getTestType() + " vpt = " + p.getVPT());

            } else {
                GlobalVar.logError("DB", "DB", "msg = position test update " + p.getTestType() + " vpt = " + p.getVPT());
            }


            String selection = "LegType = " + p.getLegType() + " testType = " + p.getTestType() + " date = " + p.getTestDate() +
                    " mob = " + p.getMobile();

            GlobalVar.logError("DB", "DB", selection);

            // Re-queries the same key only so that the log shows whether the row is now present.
            // The result has no effect on the stored data.
            Cursor c = db.query("position", null,
                    "mob = ? AND testdate = ? AND test_type = ? AND legtype = ?",
                    new String[]{p.getMobile(), p.getTestDate(), p.getTestType(), p.getLegType()},
                    null, null, "testdate DESC");
            GlobalVar.logError("DB", "DB", "c != null && c.getCount()>0");
            if (c != null && c.getCount() > 0) {
                GlobalVar.logError("DB", "DB", "true");
            } else {
                GlobalVar.logError("DB", "DB", "false");
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            GlobalVar.logError("DB", "DB", "msg = " + e.getMessage());

        } finally {
            db.close();
        }
    }

    /**
     * Returns at most one Left-leg row for the mobile, date and test type, because only the first
     * cursor row is read. The list is empty when nothing matches or when an exception occurs.
     */
    public ArrayList getLeftData2(String mob, String testType, String date) {

        // Removes every single quote from date before matching, so a quoted value such as 'X'
        // compares as X against the stored testdate. A null date throws NullPointerException
        // before the database is opened.
        if (date.contains("'")) {
            String replace_in_date = date.replace("'", "");
            date = replace_in_date;
        }
        GlobalVar.logError(tag, tag, "getLeftData() mob = " + mob + " testType = " + testType + " date = " + date);

        ArrayList<TestReportPojo> tests = new ArrayList<>();
        // Opened writable with the current key although it only reads.
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor c = null;
        try {
            c = db.query("position", null,
                    "mob = ? AND testdate = ? AND test_type = ? AND legtype = ?",
                    new String[]{mob, date, testType, "Left"},
                    null, null, "testdate DESC");

            // The null check and count check together decide between building one TestReportPojo
            // and logging that nothing was found.
            if (c != null && c.getCount() > 0) {
                GlobalVar.logError(tag, tag, "cursor not null and getCount() > 0");
                c.moveToFirst();

                TestReportPojo testReportPojo = new TestReportPojo();
                testReportPojo.setId(c.getString(c.getColumnIndex("id")));
                testReportPojo.setDoctorNumber(c.getString(c.getColumnIndex("doctornumber")));
                testReportPojo.setTestDate(c.getString(c.getColumnIndex("testdate")));
                testReportPojo.setLegType(c.getString(c.getColumnIndex("legtype")));
                testReportPojo.setMobile(c.getString(c.getColumnIndex("mob")));
                testReportPojo.setName(c.getString(c.getColumnIndex("name")));
                testReportPojo.setPosition1(c.getString(c.getColumnIndex("position1")));
                testReportPojo.setPosition2(c.getString(c.getColumnIndex("position2")));
                testReportPojo.setPosition3(c.getString(c.getColumnIndex("position3")));
                testReportPojo.setPosition4(c.getString(c.getColumnIndex("position4")));
                testReportPojo.setPosition5(c.getString(c.getColumnIndex("position5")));
                testReportPojo.setPosition6(c.getString(c.getColumnIndex("position6")));
                testReportPojo.setPosition7(c.getString(c.getColumnIndex("position7")));
                testReportPojo.setPosFromType(c.getString(c.getColumnIndex("PosFromType")));
                testReportPojo.setTestType(c.getString(c.getColumnIndex("test_type")));
                testReportPojo.setPositionSyncStatus(c.getString(c.getColumnIndex("position_sync_status")));
                testReportPojo.setVPT(c.getString(c.getColumnIndex("vpt")));

                GlobalVar.logError(tag, tag, "TestReportPojo = " + testReportPojo.toString());
                tests.add(testReportPojo);
                GlobalVar.logError(tag, tag, "tod list size = " + tests.size());

            } else {
                GlobalVar.logError(tag, tag, "cursor  null or getCount() !> 0");
            }
        } catch (Exception e) {
            // errors yield the list collected so far
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return tests;
    }


    /**
     * Same lookup as getLeftData2 with legtype fixed to Right. It strips quotes from date in the
     * same way and returns at most one element.
     */
    public ArrayList getRightData2(String mob, String testType, String date) {

        if (date.contains("'")) {
            String replace_in_date = date.replace("'", "");
            date = replace_in_date;
        }

        GlobalVar.logError(tag, tag, "getRightData() mob = " + mob + " testType = " + testType + " date = " + date);

        ArrayList<TestReportPojo> tests = new ArrayList<>();

        // Opened with the current key. The cursor and database are closed in finally whether or
        // not a row is read.
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor c = null;
        try {
            c = db.query("position", null,
                    "mob = ? AND testdate = ? AND test_type = ? AND legtype = ?",
                    new String[]{mob, date, testType, "Right"},
                    null, null, "testdate DESC");


            if (c != null && c.getCount() > 0) {
                GlobalVar.logError(tag, tag, "cursor not null and getCount() > 0");
                c.moveToFirst();

                TestReportPojo testReportPojo = new TestReportPojo();
                testReportPojo.setId(c.getString(c.getColumnIndex("id")));
                testReportPojo.setDoctorNumber(c.getString(c.getColumnIndex("doctornumber")));
                testReportPojo.setTestDate(c.getString(c.getColumnIndex("testdate")));
                testReportPojo.setLegType(c.getString(c.getColumnIndex("legtype")));
                testReportPojo.setMobile(c.getString(c.getColumnIndex("mob")));
                testReportPojo.setName(c.getString(c.getColumnIndex("name")));
                testReportPojo.setPosition1(c.getString(c.getColumnIndex("position1")));
                testReportPojo.setPosition2(c.getString(c.getColumnIndex("position2")));
                testReportPojo.setPosition3(c.getString(c.getColumnIndex("position3")));
                testReportPojo.setPosition4(c.getString(c.getColumnIndex("position4")));
                testReportPojo.setPosition5(c.getString(c.getColumnIndex("position5")));
                testReportPojo.setPosition6(c.getString(c.getColumnIndex("position6")));
                testReportPojo.setPosition7(c.getString(c.getColumnIndex("position7")));
                testReportPojo.setPosFromType(c.getString(c.getColumnIndex("PosFromType")));
                testReportPojo.setPositionSyncStatus(c.getString(c.getColumnIndex("position_sync_status")));
                testReportPojo.setTestType(c.getString(c.getColumnIndex("test_type")));

                GlobalVar.logError(tag, tag, "TestReportPojo = " + testReportPojo.toString());
                tests.add(testReportPojo);
                GlobalVar.logError(tag, tag, "tod list size = " + tests.size());

            } else {
                GlobalVar.logError(tag, tag, "cursor  null or getCount() !> 0");
            }
        } catch (Exception e) {
            // errors yield the list collected so far
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return tests;
    }

    /**
     * Collects the first Left row and then the first Right row for one mobile, date and test type,
     * so the list holds 0, 1 or 2 elements, Left before Right. Unlike the single-leg readers, it
     * doesn't strip quotes from testDate and doesn't fill name, mobile or doctor number.
     */
    public ArrayList getLeftRightAllData2(String mob, String testDate, String testType) {
        String tag = this.tag;
        GlobalVar.logError(tag, "getLeftRightAllData", "getLeftRightAllData() mob = " + mob + " testDate = " + testDate + " testType= " + testType);

        ArrayList<TestReportPojo> testReportPojoArrayList = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase(password);
        Cursor c = null;
        Cursor cursor = null;
        try {
            // The limit of 10 caps the cursor, but only its first row is read.
            c = db.query("position", null, "mob = ? AND testdate = ? AND test_type = ? AND legtype = ?",
                    new String[]{mob, testDate, testType, "Left"}, null, null, "testdate DESC", "10");

            GlobalVar.logError(tag, "getLeftRightAllData", "Left query = " + c.getCount());

            // An empty Left result adds nothing, and the method still goes on to query Right.
            if (c.getCount() > 0) {
                c.moveToFirst();
                TestReportPojo testReportPojo = new TestReportPojo();
                testReportPojo.setId(c.getString(c.getColumnIndex("id")));
                testReportPojo.setTestDate(c.getString(c.getColumnIndex("testdate")));
                testReportPojo.setLegType(c.getString(c.getColumnIndex("legtype")));
                testReportPojo.setVPT(c.getString(c.getColumnIndex("vpt")));
                testReportPojo.setPosition1(c.getString(c.getColumnIndex("position1")));
                testReportPojo.setPosition2(c.getString(c.getColumnIndex("position2")));
                testReportPojo.setPosition3(c.getString(c.getColumnIndex("position3")));
                testReportPojo.setPosition4(c.getString(c.getColumnIndex("position4")));
                testReportPojo.setPosition5(c.getString(c.getColumnIndex("position5")));
                testReportPojo.setPosition6(c.getString(c.getColumnIndex("position6")));
                testReportPojo.setPosition7(c.getString(c.getColumnIndex("position7")));
                testReportPojo.setPosFromType(c.getString(c.getColumnIndex("PosFromType")));
                testReportPojo.setTestType(c.getString(c.getColumnIndex("test_type")));
                testReportPojo.setPositionSyncStatus(c.getString(c.getColumnIndex("position_sync_status")));

                testReportPojoArrayList.add(testReportPojo);

                GlobalVar.logError(tag, "get test in DB = ", " vpt = " + testReportPojo.getVPT() + "test = " + testReportPojo.toString());
            }

            // If anything in the Left part throws, control jumps to catch and this Right query
            // never runs. The list then holds whatever was added before the exception.
            cursor = db.query("position", null, "mob = ? AND testdate = ? AND test_type = ? AND legtype = ?",
                    new String[]{mob, testDate, testType, "Right"}, null, null, "testdate DESC", "10");
            GlobalVar.logError(tag, "getLeftRightAllData", "Right query = " + cursor.getCount());

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                TestReportPojo testReportPojo = new TestReportPojo();
                testReportPojo.setId(cursor.getString(cursor.getColumnIndex("id")));
                testReportPojo.setTestDate(cursor.getString(cursor.getColumnIndex("testdate")));
                testReportPojo.setLegType(cursor.getString(cursor.getColumnIndex("legtype")));
                testReportPojo.setVPT(cursor.getString(cursor.getColumnIndex("vpt")));
                testReportPojo.setPosition1(cursor.getString(cursor.getColumnIndex("position1")));
                testReportPojo.setPosition2(cursor.getString(cursor.getColumnIndex("position2")));
                testReportPojo.setPosition3(cursor.getString(cursor.getColumnIndex("position3")));
                testReportPojo.setPosition4(cursor.getString(cursor.getColumnIndex("position4")));
                testReportPojo.setPosition5(cursor.getString(cursor.getColumnIndex("position5")));
                testReportPojo.setPosition6(cursor.getString(cursor.getColumnIndex("position6")));
                testReportPojo.setPosition7(cursor.getString(cursor.getColumnIndex("position7")));
                testReportPojo.setPosFromType(cursor.getString(cursor.getColumnIndex("PosFromType")));
                testReportPojo.setTestType(cursor.getString(cursor.getColumnIndex("test_type")));
                testReportPojo.setPositionSyncStatus(cursor.getString(cursor.getColumnIndex("position_sync_status")));

                testReportPojoArrayList.add(testReportPojo);

                GlobalVar.logError(tag, "get test in DB = ", " vpt = " + testReportPojo.getVPT() + "test = " + testReportPojo.toString());
            }
            GlobalVar.logError(tag, "getLeftRightAllData", "tod = " + testReportPojoArrayList.size());
            GlobalVar.logError(tag, "getLeftRightAllData", "tod = " + testReportPojoArrayList.toString());

        } catch (Exception e) {
            // errors yield the list collected so far
        } finally {
            // Each cursor is closed separately because either may still be null after an early
            // exception.
            if (c != null) {
                c.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return testReportPojoArrayList;
    }

    /**
     * Inserts a new registerpatient row without looking for an existing one with the same mobile
     * and doctor. hasPatient reports whether such a pair already exists. The id column is left
     * unset, so SQLite assigns it as the INTEGER PRIMARY KEY.
     */
    public void insertPatient(Registerdata data) {
        SQLiteDatabase db = getWritableDatabase(password);
        try {
            ContentValues cv = new ContentValues();
            cv.put("doctornumber", data.getDoctornumber());
            cv.put("name", data.getName());
            cv.put("doe", data.getDoe());
            cv.put("mob", data.getMobile());
            cv.put("dob", data.getDob());
            cv.put("gender", data.getGender());
            cv.put("city", data.getCity());
            cv.put("ocupation", data.getOcupation());
            cv.put("weight", data.getWeight());
            cv.put("height", data.getHeight());
            cv.put("bmi", data.getBmi());
            cv.put("uploadstatus", data.getUploadStatus());
            cv.put("diabetestype", data.getDiabetestype());
            cv.put("ulcerhistory", data.getUlcerHistory());
            cv.put("under_medication", data.getUnderMedication());
            cv.put("medication_message", data.getMedicationMessaage());
            cv.put("patient_sync_status", data.getPatientUnsyncStatus());
            db.insert("registerpatient", null, cv);
        } catch (Exception e) {
            // insert errors are ignored
        } finally {
            db.close();
        }
    }

    /**
     * Changes only uploadstatus, on rows matching both the doctor number and the mobile. When no
     * row matches, nothing changes and nothing is reported.
     */
    public void updatePatientUploadStatus(String doctorNumber, String mobileno, String status) {
        SQLiteDatabase db = getWritableDatabase(password);

        try {
            ContentValues cv = new ContentValues();
            cv.put("uploadstatus", status);
            db.update("registerpatient", cv, "doctornumber = ? AND mob = ? ", new String[]{doctorNumber, mobileno});
        } catch (Exception e) {
            // update errors are ignored
        } finally {
            db.close();
        }
    }

    /**
     * Finds a patient by mobile, doctor number and birth-year prefix. The first four characters of
     * dob become a LIKE pattern, so a dob beginning 1234 gives 1234%. Returns null when no row
     * matches.
     */
    public Registerdata getRegisterPatient(String mobileno, String dob, String doctornumber) {
        SQLiteDatabase db = getWritableDatabase(password);
        // Runs before the try, so a dob that is null or shorter than four characters throws to the
        // caller.
        String dobYear = dob.substring(0, 4);

        // Stays null unless a row is found. If a column read throws partway, the partly filled
        // object is returned.
        Registerdata userData = null;
        Cursor c = null;
        try {
            String selectQuery = "SELECT * FROM registerpatient WHERE mob=? AND doctornumber=? AND dob LIKE ?";

            // Bound arguments, including the LIKE pattern, keep the inputs out of the SQL text.
            c = db.rawQuery(selectQuery, new String[]{mobileno, doctornumber, dobYear + "%"});
            if (c.getCount() > 0) {
                c.moveToFirst();
                userData = new Registerdata();

                // String.valueOf turns a NULL column into the text "null" rather than a Java null,
                // so missing values reach the caller as that text.
                userData.setId(String.valueOf(c.getString(c.getColumnIndex("id"))));
                userData.setName(String.valueOf(c.getString(c.getColumnIndex("name"))));
                userData.setMobile(String.valueOf(c.getString(c.getColumnIndex("mob"))));
                userData.setDoe(String.valueOf(c.getString(c.getColumnIndex("doe"))));
                userData.setDob(String.valueOf(c.getString(c.getColumnIndex("dob"))));
                userData.setGender(String.valueOf(c.getString(c.getColumnIndex("gender"))));
                userData.setCity(String.valueOf(c.getString(c.getColumnIndex("city"))));
                userData.setOcupation(String.valueOf(c.getString(c.getColumnIndex("ocupation"))));
                userData.setWeight(String.valueOf(c.getString(c.getColumnIndex("weight"))));
                userData.setHeight(String.valueOf(c.getString(c.getColumnIndex("height"))));
                userData.setBmi(String.valueOf(c.getString(c.getColumnIndex("bmi"))));
                userData.setUploadStatus(String.valueOf(c.getString(c.getColumnIndex("uploadstatus"))));
                userData.setUlcerHistory(String.valueOf(c.getString(c.getColumnIndex("ulcerhistory"))));
                userData.setDiabetestype(String.valueOf(c.getString(c.getColumnIndex("diabetestype"))));
                userData.setDiabetestype(String.valueOf(c.getString(c.getColumnIndex("diabetestype"))));
                userData.setPatientUnsyncStatus(String.valueOf(c.getString(c.getColumnIndex("patient_sync_status"))));
                userData.setUnderMedication(String.valueOf(c.getString(c.getColumnIndex("under_medication"))));
                userData.setMedicationMessaage(String.valueOf(c.getString(c.getColumnIndex("medication_message"))));
            }
        } catch (Exception e) {
            // errors yield whatever was read so far
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }

        return userData;
    }

    /**
     * Reads the patient by mobile alone and the doctor by number, and merges both into one
     * Registerdata. Fields are copied only when both rows exist. Otherwise the result is an empty
     * Registerdata, and it is null only if a query throws before the object is created.
     */
    public Registerdata getPatientWithDoctor(String doctorNumber, String patientId) {
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor patientCursor = null;
        Cursor doctorCursor = null;
        Registerdata registerdata = null;
        try {
            // The patient query ignores doctorNumber. If several patients share the mobile, the
            // first row returned is used.
            patientCursor = db.rawQuery("SELECT * FROM registerpatient WHERE mob=?", new String[]{patientId});
            doctorCursor = db.rawQuery("SELECT * FROM registerdoctor WHERE doctornumber=?", new String[]{doctorNumber});
            registerdata = new Registerdata();

            // Both cursors must have a row. A missing doctor leaves the patient fields empty too.
            if (patientCursor.moveToFirst() && doctorCursor.moveToFirst()) {
                registerdata.setId(patientCursor.getString(patientCursor.getColumnIndex("id")));
                registerdata.setName(patientCursor.getString(patientCursor.getColumnIndex("name")));
                registerdata.setMobile(patientCursor.getString(patientCursor.getColumnIndex("mob")));
                registerdata.setDob(patientCursor.getString(patientCursor.getColumnIndex("dob")));
                registerdata.setGender(patientCursor.getString(patientCursor.getColumnIndex("gender")));
                registerdata.setCity(patientCursor.getString(patientCursor.getColumnIndex("city")));
                registerdata.setOcupation(patientCursor.getString(patientCursor.getColumnIndex("ocupation")));
                registerdata.setWeight(patientCursor.getString(patientCursor.getColumnIndex("weight")));
                registerdata.setHeight(patientCursor.getString(patientCursor.getColumnIndex("height")));
                registerdata.setBmi(patientCursor.getString(patientCursor.getColumnIndex("bmi")));
                registerdata.setUploadStatus(patientCursor.getString(patientCursor.getColumnIndex("uploadstatus")));
                registerdata.setUlcerHistory(patientCursor.getString(patientCursor.getColumnIndex("ulcerhistory")));
                registerdata.setDiabetestype(patientCursor.getString(patientCursor.getColumnIndex("diabetestype")));
                registerdata.setDoe(patientCursor.getString(patientCursor.getColumnIndex("doe")));
                registerdata.setUnderMedication(patientCursor.getString(patientCursor.getColumnIndex("under_medication")));
                registerdata.setMedicationMessaage(patientCursor.getString(patientCursor.getColumnIndex("medication_message")));
                registerdata.setPatientUnsyncStatus(patientCursor.getString(patientCursor.getColumnIndex("patient_sync_status")));

                registerdata.setDoctorname(doctorCursor.getString(doctorCursor.getColumnIndex("doctorname")));
                registerdata.setDoctorhospitalname(doctorCursor.getString(doctorCursor.getColumnIndex("doctorhospitalname")));
                registerdata.setDoctorhospitaladdress(doctorCursor.getString(doctorCursor.getColumnIndex("doctorhospitaladdress")));
                registerdata.setDoctornumber(doctorCursor.getString(doctorCursor.getColumnIndex("doctornumber")));
                registerdata.setDoctordevicenumber(doctorCursor.getString(doctorCursor.getColumnIndex("doctordevicenumber")));
                registerdata.setDoctorprofession(doctorCursor.getString(doctorCursor.getColumnIndex("doctorprofession")));
                registerdata.setDoctormailid(doctorCursor.getString(doctorCursor.getColumnIndex("doctormailid")));
                registerdata.setDoctorUnsyncStatus(doctorCursor.getString(doctorCursor.getColumnIndex("doctor_sync_status")));
            }
        } catch (Exception e) {
            // errors yield whatever was read so far
        } finally {
            if (patientCursor != null) {
                patientCursor.close();
            }

            if (doctorCursor != null) {
                doctorCursor.close();
            }

            db.close();
        }

        return registerdata;
    }

    /**
     * Returns every position row for a mobile and date, across legs and test types. testDate in
     * the SQL matches the testdate column because SQLite column names are case-insensitive. The
     * date is not quote-stripped, so it must match the stored text exactly.
     */
    public ArrayList getPositionsByDate(String mobileno, String date) {
        ArrayList<TestReportPojo> positionArrayList = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor c = null;
        try {
            String selectQuery = "SELECT * FROM position WHERE mob=? AND testDate=?";

            c = db.rawQuery(selectQuery, new String[]{mobileno, date});
            // When moveToFirst returns false there are no rows, and the list stays empty.
            if (c.moveToFirst()) {
                do {
                    TestReportPojo testReportPojo = new TestReportPojo();
                    testReportPojo.setId(c.getString(c.getColumnIndex("id")));
                    testReportPojo.setTestDate(c.getString(c.getColumnIndex("testdate")));
                    testReportPojo.setLegType(c.getString(c.getColumnIndex("legtype")));
                    testReportPojo.setVPT(c.getString(c.getColumnIndex("vpt")));
                    testReportPojo.setPosition1(c.getString(c.getColumnIndex("position1")));
                    testReportPojo.setPosition2(c.getString(c.getColumnIndex("position2")));
                    testReportPojo.setPosition3(c.getString(c.getColumnIndex("position3")));
                    testReportPojo.setPosition4(c.getString(c.getColumnIndex("position4")));
                    testReportPojo.setPosition5(c.getString(c.getColumnIndex("position5")));
                    testReportPojo.setPosition6(c.getString(c.getColumnIndex("position6")));
                    testReportPojo.setPosition7(c.getString(c.getColumnIndex("position7")));
                    testReportPojo.setPosFromType(c.getString(c.getColumnIndex("PosFromType")));
                    testReportPojo.setTestType(c.getString(c.getColumnIndex("test_type")));
                    testReportPojo.setPositionSyncStatus(c.getString(c.getColumnIndex("position_sync_status")));
                    positionArrayList.add(testReportPojo);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // errors yield the list collected so far
        } finally {
            if (c != null) {
                c.close();
            }

            db.close();
        }

        return positionArrayList;
    }

    /**
     * Updates the doctor row found by email address and rewrites every listed column, including
     * doctornumber. The email stays the match key. No row is ever inserted here, so an unknown
     * email changes nothing.
     */
    public void updateDoctor(Registerdata data) {
        SQLiteDatabase db = getWritableDatabase(password);
        try {
            ContentValues cv = new ContentValues();
            cv.put("doctorname", data.getDoctorname());
            cv.put("doctorhospitalname", data.getDoctorhospitalname());
            cv.put("doctorhospitaladdress", data.getDoctorhospitaladdress());
            cv.put("doctormailid", data.getDoctormailid());
            cv.put("doctornumber", data.getDoctornumber());
            cv.put("doctordevicenumber", data.getDoctordevicenumber());
            cv.put("doctorprofession", data.getDoctorprofession());
            cv.put("doctor_sync_status", data.getDoctorUnsyncStatus());
            db.update("registerdoctor", cv, "doctormailid = ?", new String[]{data.getDoctormailid()});
        } catch (Exception e) {
            // update errors are ignored
        } finally {
            db.close();
        }
    }

    /**
     * Updates every registerpatient row with this mobile, whatever doctor it belongs to, and
     * writes data's doctornumber into all of them.
     */
    public void updatePatient(Registerdata data) {
        SQLiteDatabase db = getWritableDatabase(password);

        try {
            ContentValues cv = new ContentValues();
            cv.put("doctornumber", data.getDoctornumber());
            cv.put("name", data.getName());
            cv.put("doe", data.getDoe());
            cv.put("mob", data.getMobile());
            cv.put("dob", data.getDob());
            cv.put("gender", data.getGender());
            cv.put("city", data.getCity());
            cv.put("ocupation", data.getOcupation());
            cv.put("weight", data.getWeight());
            cv.put("height", data.getHeight());
            cv.put("bmi", data.getBmi());
            cv.put("uploadstatus", data.getUploadStatus());
            cv.put("diabetestype", data.getDiabetestype());
            cv.put("ulcerhistory", data.getUlcerHistory());
            cv.put("under_medication", data.getUnderMedication());
            cv.put("medication_message", data.getMedicationMessaage());
            cv.put("patient_sync_status", data.getPatientUnsyncStatus());
            db.update("registerpatient", cv, "mob = ?", new String[]{data.getMobile()});
        } catch (Exception e) {
            // update errors are ignored
        } finally {
            db.close();
        }
    }

    /**
     * mobile is compared against the mob column. Any error is reported as not found.
     */
    public boolean hasPosition(String mobile, String posFromType) {
        // Only the row count is needed, so the query selects just id.
        SQLiteDatabase db = getWritableDatabase(password);
        boolean found = false;
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT id FROM position WHERE mob=? AND PosFromType=?", new String[]{mobile, posFromType});
            found = c.getCount() > 0;
        } catch (Exception e) {
            found = false;
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return found;
    }

    /**
     * True when at least one registerpatient row has this mobile and doctor number. An error also
     * gives false, the same result as absence.
     */
    public boolean hasPatient(String mobno, String doctorNumber) {
        SQLiteDatabase db = getWritableDatabase(password);
        boolean found = false;
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT id FROM registerpatient WHERE mob=? AND doctornumber=?", new String[]{mobno, doctorNumber});
            found = c.getCount() > 0;
        } catch (Exception e) {
            found = false;
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return found;
    }

    /**
     * Sets patient_sync_status to "1", a value countUnsyncedPatients does not count. insertPatient
     * and updatePatient write whatever status data carries, so they can set it back.
     */
    public void markPatientSynced(String doctorNumber, String patientId) {
        SQLiteDatabase db = getWritableDatabase(password);
        try {
            ContentValues values = new ContentValues();
            values.put("patient_sync_status", "1");
            db.update("registerpatient", values, "doctornumber = ? AND mob = ? ", new String[]{doctorNumber, patientId});

            GlobalVar.logError(tag, tag, "patient updated doctorNumber = " + doctorNumber + " patientId = " + patientId);
        } catch (Exception e) {
            // update errors are ignored
        } finally {
            db.close();
        }
    }

    /**
     * Marks every registerdoctor row with this doctor number as synced.
     */
    public void markDoctorSynced(String doctorNumber) {
        SQLiteDatabase db = getWritableDatabase(password);

        try {
            ContentValues values = new ContentValues();
            values.put("doctor_sync_status", "1");
            db.update("registerdoctor", values, "doctornumber = ?", new String[]{doctorNumber});

        } catch (Exception e) {
            // update errors are ignored
        } finally {
            db.close();
        }
    }

    /**
     * The narrowest of the sync markers: the doctor, the mobile and the id that addPosition stored
     * from Position.getUserId must all match. If several tests share those three values, all of
     * them are marked.
     */
    public void markPositionSynced(String doctorNumber, String patientId, String testId) {
        SQLiteDatabase db = getWritableDatabase(password);
        try {
            ContentValues values = new ContentValues();
            values.put("position_sync_status", "1");
            db.update("position", values, "doctornumber = ? AND mob = ? AND id = ?",
                    new String[]{doctorNumber, patientId, testId});
        } catch (Exception e) {
            // update errors are ignored
        } finally {
            db.close();
        }
    }

    /**
     * Counts registerdoctor rows for this doctor number whose sync status is the text "0". An
     * error gives 0, which looks the same as having nothing to sync.
     */
    public int countUnsyncedDoctors(String doctorNum) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor cursor = null;
        try {
            // SELECT * fetches whole rows, although only getCount is used.
            cursor = db.rawQuery("SELECT * FROM registerdoctor WHERE doctor_sync_status=? AND doctornumber=? ",
                    new String[]{"0", doctorNum});

            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            count = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        return count;
    }

    /**
     * Counts this doctor's registerpatient rows whose patient_sync_status is "0". An error gives
     * 0.
     */
    public int countUnsyncedPatients(String doctorNum) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM registerpatient WHERE patient_sync_status=? AND doctornumber=?",
                    new String[]{"0", doctorNum});

            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            count = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        return count;
    }

    /**
     * Counts this doctor's position rows still at position_sync_status "0". That includes every
     * test re-saved by addPosition since its last markPositionSynced. An error gives 0.
     */
    public int countUnsyncedPositions(String doctorNum) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM position WHERE position_sync_status=? AND doctornumber=? ",
                    new String[]{"0", doctorNum});

            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            count = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        return count;
    }
}

/*
 * Exercises DatabaseHelper's doctor, patient and test-position methods against the app's encrypted
 * database under Robolectric, and then its key changes. Each test gets the helper from
 * getInstance2 and writes rows through the helper's own insert and update methods. It reads the
 * rows back and checks the unsynced counts before and after the matching mark-synced call. The
 * patient() and test() builders fill every field the reads compare, all under the same doctor.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.pojo.TestReportPojo;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest extends TestHost {
    /**
     * OTHER and MOB2 show that lookups filter by doctor and by mobile.
     */
    private static final String DOCTOR = "9000000021", OTHER = "9000000022", MOB = "8000000021", MOB2 = "8000000022";
    private static final String FV = "foot_vibration";
    private DatabaseHelper db;

    @Before
    public void open() {
        db = DatabaseHelper.getInstance2(BriteroApp.instance);
    }

    /**
     * syncStatus "0" stores a patient as unsynced and "1" as already synced, as the counts below
     * show.
     */
    private static Registerdata patient(String mob, String name, String syncStatus) {
        Registerdata p = new Registerdata();
        p.setDoctornumber(DOCTOR);
        p.setMobile(mob);
        p.setName(name);
        p.setDob("1970-05-06");
        p.setCity("Pune");
        p.setUploadStatus("0");
        p.setPatientUnsyncStatus(syncStatus);
        return p;
    }

    private static Position test(String leg, String date, String p1, String vpt) {
        Position p = new Position();
        // User id 41 is the id that markPositionSynced names later.
        p.setUserId("41");
        p.setDoctorNumber(DOCTOR);
        p.setMobile(MOB);
        p.setLegType(leg);
        p.setTestDate(date);
        p.setPosition1(p1); // the app's screens store all six positions
        p.setPosition2("0");
        p.setPosition3("0");
        p.setPosition4("0");
        p.setPosition5("0");
        p.setPosition6("0");
        p.setVPT(vpt);
        p.setTestType(FV);
        return p;
    }

    @Test
    public void doctorIsUpdatedByMailReadWithItsPatientAndMarkedSynced() {
        Registerdata doctor = new Registerdata();
        doctor.setDoctorname("Dr Db");
        doctor.setDoctormailid("dbhelper@example.org");
        doctor.setDoctornumber(DOCTOR);
        doctor.setDoctordevicenumber("123456789012");
        doctor.setDoctorUnsyncStatus("0");
        // The stored doctor starts with another device number, so the read below shows the update
        // replaced it along with the name.
        insertDoctor("dbhelper@example.org", DOCTOR, "000000000000", "0");
        db.insertPatient(patient(MOB, "Asha", "0"));

        doctor.setDoctorname("Dr Db Renamed");
        db.updateDoctor(doctor);
        Registerdata both = db.getPatientWithDoctor(DOCTOR, MOB);
        assertEquals("Dr Db Renamed", both.getDoctorname());
        assertEquals("123456789012", both.getDoctordevicenumber());
        assertEquals("Asha", both.getName());
        // For another doctor the result is an empty record rather than null, so only its name is
        // null.
        assertNull(db.getPatientWithDoctor(OTHER, MOB).getName());

        assertEquals(1, db.countUnsyncedDoctors(DOCTOR));
        db.markDoctorSynced(DOCTOR);
        assertEquals(0, db.countUnsyncedDoctors(DOCTOR));
    }

    @Test
    public void patientIsFoundByMobileDoctorAndBirthYearUpdatedAndMarkedSynced() {
        db.insertPatient(patient(MOB, "Asha", "0"));
        db.insertPatient(patient(MOB2, "Ravi", "1"));
        assertTrue(db.hasPatient(MOB, DOCTOR));
        assertFalse(db.hasPatient(MOB, OTHER));
        // Birth lookups match on the year only: "1970-01-01", and "1970" below, find a patient
        // born 1970-05-06, while 1971 finds nothing.
        assertEquals("Asha", db.getRegisterPatient(MOB, "1970-01-01", DOCTOR).getName());
        assertNull(db.getRegisterPatient(MOB, "1971-05-06", DOCTOR));
        assertNull(db.getRegisterPatient(MOB, "1970-05-06", OTHER));

        Registerdata changed = patient(MOB, "Asha K", "0");
        changed.setCity("Goa");
        // updatePatient rewrites name and city; the upload status is set separately by
        // updatePatientUploadStatus.
        db.updatePatient(changed);
        db.updatePatientUploadStatus(DOCTOR, MOB, "1");
        Registerdata read = db.getRegisterPatient(MOB, "1970", DOCTOR);
        assertEquals("Asha K", read.getName());
        assertEquals("Goa", read.getCity());
        assertEquals("1", read.getUploadStatus());
        // The second patient is left as it was stored.
        assertEquals("Ravi", db.getRegisterPatient(MOB2, "1970", DOCTOR).getName());

        // Only the patient stored with status "0" counts as unsynced.
        assertEquals(1, db.countUnsyncedPatients(DOCTOR));
        db.markPatientSynced(DOCTOR, MOB);
        assertEquals(0, db.countUnsyncedPatients(DOCTOR));
    }

    @Test
    public void testsAreUpsertedPerLegDateAndTypeAndReadPerLegAndDate() {
        db.addPosition(test("Left", "2024-03-01", "10", "10.00"));
        db.addPosition(test("Right", "2024-03-01", "30", "30.00"));
        db.addPosition(test("Left", "2024-03-02", "5", "5.00"));
        db.addPosition(test("Left", "2024-03-01", "11", "11.00")); // the same leg, date and type again: replaces

        // The date may be passed with or without single quotes; both forms match here.
        ArrayList<TestReportPojo> left = db.getLeftData2(MOB, FV, "'2024-03-01'");
        assertEquals(1, left.size());
        assertEquals("11", left.get(0).getPosition1());
        assertEquals("Left", left.get(0).getLegType());
        ArrayList<TestReportPojo> right = db.getRightData2(MOB, FV, "2024-03-01");
        assertEquals("30", right.get(0).getPosition1());
        // The test type must match: the same leg and date under another type returns nothing.
        assertTrue(db.getLeftData2(MOB, "monofilament", "2024-03-01").isEmpty());

        // Both legs come back for one date, Left before Right; 2024-03-02 has only the one Left
        // row.
        ArrayList<TestReportPojo> both = db.getLeftRightAllData2(MOB, "2024-03-01", FV);
        assertEquals(2, both.size());
        assertEquals("Left", both.get(0).getLegType());
        assertEquals("Right", both.get(1).getLegType());
        assertEquals(1, db.getLeftRightAllData2(MOB, "2024-03-02", FV).size());
        // getPositionsByDate ignores the leg, so it finds two rows for 2024-03-01.
        assertEquals(2, db.getPositionsByDate(MOB, "2024-03-01").size());
        // "Foot" finds MOB's foot_vibration rows and nothing for MOB2.
        assertTrue(db.hasPosition(MOB, "Foot"));
        assertFalse(db.hasPosition(MOB2, "Foot"));

        // Three rows remain because the fourth add replaced one, and all share user id 41, so a
        // single mark syncs all three.
        assertEquals(3, db.countUnsyncedPositions(DOCTOR));
        db.markPositionSynced(DOCTOR, MOB, "41");
        assertEquals(0, db.countUnsyncedPositions(DOCTOR));
        db.addPosition(test("Right", "2024-03-01", "31", "31.00")); // an edited test is unsynced again
        assertEquals(1, db.countUnsyncedPositions(DOCTOR));
    }

    @Test
    public void keyChangesKeepTheData() {
        db.insertPatient(patient(MOB, "Asha", "0"));
        // The new key ends up in DatabaseHelper.password, the field raw() and the helper pass when
        // opening.
        db.changePassword("new key", DatabaseHelper.password);
        assertEquals("new key", DatabaseHelper.password);
        // Rekeying with the same old and new key leaves the file readable with that key.
        DatabaseHelper.rekeyDatabase(BriteroApp.instance.getDatabasePath("Ayati_Encrypted.db"), "new key", "new key");
        // With the encrypted file already present, encrypt leaves no plain Ayati.db and the stored
        // patient stays readable.
        DatabaseHelper.encrypt(BriteroApp.instance, "new key");
        assertFalse(BriteroApp.instance.getDatabasePath("Ayati.db").exists());
        assertTrue(db.hasPatient(MOB, DOCTOR));
        assertTrue(BriteroApp.instance.deleteDatabase("Ayati_Encrypted.db"));
        DatabaseHelper.encrypt(BriteroApp.instance, "fresh key"); // the data methods then open the new file with its key
        assertEquals("fresh key", DatabaseHelper.password);
        // The recreated file starts empty, so the earlier patient is gone.
        assertFalse(db.hasPatient(MOB, DOCTOR));
    }
}

/*
 * Drives ResponseTask directly with hand-made JSON replies for kinds 6, 7 and 8, on screens built
 * by Robolectric. Each test then checks the stored sync flags, the screen started next or the
 * message shown. Before that, each test stores a logged-in doctor and one patient with one
 * unsynced test row. It reads the three status columns back as one string such as "000".
 */
package app.britero.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.example.BRITERO.ConnectionBLEActivity;
import com.example.BRITERO.OfflineTestReportActivity;
import com.example.BRITERO.SearchPatientHistoryActivity;
import com.example.BRITERO.TestReportsActivity;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.pojo.UnSyncUserTest;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.db.DatabaseHelper;
import server.BackendServer;
import support.TestHost;

/** The rules of the app's reply kinds (6 to 8) that the screens' own tests do not reach. */
@RunWith(RobolectricTestRunner.class)
public class ResponseTaskTest extends TestHost {
    private static final String DOCTOR = "D-RT";

    /**
     * Opens the encrypted database with the helper's current password, asking for a writable
     * handle on every call.
     */
    private static SQLiteDatabase raw() {
        return db().getWritableDatabase(DatabaseHelper.password);
    }

    /** The doctor (id 7) logged in, and the patient stored with one unsynced test (id 41). */
    private static void stored(String mobile, String patientId) {
        loggedIn("rt@network.test", DOCTOR, "RT-DEV");
        // The first test passes a patient id made of the doctor id 7 followed by a number; the
        // other tests reuse the mobile as the patient id.
        session().edit().putString("cno", mobile).putString("patient_id", patientId).commit();
        ContentValues patient = new ContentValues();
        patient.put("doctornumber", DOCTOR);
        patient.put("mob", mobile);
        // All three flags start at "0", so status() reads "000" until a reply changes one.
        patient.put("uploadstatus", "0");
        patient.put("patient_sync_status", "0");
        raw().insert("registerpatient", null, patient);
        ContentValues test = new ContentValues();
        // Id 41 is the test id the upload batch in the first test names.
        test.put("id", 41);
        test.put("doctornumber", DOCTOR);
        test.put("mob", mobile);
        test.put("position_sync_status", "0");
        raw().insert("position", null, test);
    }

    /** registerpatient's uploadstatus and patient_sync_status, and the test's position_sync_status. */
    private static String status(String mobile) {
        // Joins patient and test rows on the mobile and reads only the first row, so each test
        // uses its own mobile to keep a single match.
        try (Cursor c = raw().rawQuery("SELECT p.uploadstatus, p.patient_sync_status, t.position_sync_status FROM registerpatient p, position t"
                + " WHERE p.mob=? AND t.mob=p.mob", new String[]{mobile})) {
            c.moveToFirst();
            // Concatenates the flags in column order: uploaded 1, patient sync 0 and test sync 1
            // gives "101".
            return c.getString(0) + c.getString(1) + c.getString(2);
        }
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(TestHost.context(), screen);
        // Extras come in name, value pairs: index i is a name and i + 1 its value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs the activity through its start-up lifecycle so its views exist before the
        // reply acts on them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void anUploadForAPatientRegisteredHereOpensTheReportsWithoutFetchingOne() throws Exception {
        stored("RT-6", "7" + 1700000000L);
        ConnectionBLEActivity test = open(ConnectionBLEActivity.class, "legType", "Left", "isNextleg", "hide");
        // Drains whatever the screen started at launch, so the checks below see only what
        // ResponseTask starts.
        shadowOf(test).getNextStartedActivity();
        ArrayList<UnSyncUserTest> sent = new ArrayList<>(Arrays.asList(new UnSyncUserTest(DOCTOR, "RT-6", "41")));
        // The sign-in count is taken before the replies, so the last check shows neither reply
        // caused a new sign-in.
        int signIns = BackendServer.signIns().size();

        // A bare true status leaves every flag at "0" but still opens the reports screen.
        new ResponseTask(test, 6, sent).onResponse(new JSONObject("{\"status\":\"true\"}"));
        assertEquals("000", status("RT-6"));
        assertEquals(TestReportsActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());

        // A Message reply marks the patient uploaded and the test synced, giving "101", and opens
        // the reports again.
        new ResponseTask(test, 6, sent).onResponse(new JSONObject("{\"Message\":\"Saved\"}"));
        assertEquals("101", status("RT-6"));
        assertEquals(TestReportsActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        assertEquals(signIns, BackendServer.signIns().size());
    }

    @Test
    public void aRefusedOrUnreadablePatientUploadIsShownAndMarksNothing() throws Exception {
        stored("RT-7", "RT-7");
        TestHost.offline();
        OfflineTestReportActivity sync = open(OfflineTestReportActivity.class);
        Registerdata patient = new Registerdata();
        patient.setMobile("RT-7");
        ArrayList<Registerdata> batch = new ArrayList<>(Arrays.asList(patient));

        // A false status shows the server's own message text.
        new ResponseTask(sync, 7, batch).onResponse(new JSONObject("{\"status\":\"false\",\"message\":\"Storage full\"}"));
        assertEquals("Storage full", shownMessage());
        // A bare true status shows "Server error" instead, and neither reply changes a stored
        // flag.
        new ResponseTask(sync, 7, batch).onResponse(new JSONObject("{\"status\":\"true\"}"));
        assertEquals("Server error", shownMessage());
        assertEquals("000", status("RT-7"));
    }

    @Test
    public void aSearchTheServerRefusesShowsItsMessage() throws Exception {
        stored("RT-8", "RT-8");
        SearchPatientHistoryActivity history = open(SearchPatientHistoryActivity.class, "title", "Reports", "number", "", "test_type", "Foot");
        assertEquals(View.GONE, history.cvHistory.getVisibility());
        // A Failed status shows its message, reveals the history card and leaves the record list
        // empty.
        new ResponseTask(history, 8, "").onResponse(new JSONObject("{\"status\":\"Failed\",\"message\":\"Doctor not found\"}"));
        assertEquals("Doctor not found", shownMessage());
        assertEquals(View.VISIBLE, history.cvHistory.getVisibility());
        assertTrue(history.recordsList.isEmpty());
    }
}

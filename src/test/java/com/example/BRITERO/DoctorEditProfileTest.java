/*
 * Checks the doctor's profile editor under Robolectric. Each test logs a doctor in, stores the
 * doctor's row as synced and opens the editor filled from the session. One test checks the shown
 * fields and the order of the form's checks. The others make the same edit and save it online,
 * offline or to a server that does not know the doctor. They then check the session, the local
 * row's sync flag and, when online, the server's copy.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DoctorEditProfileTest extends DoctorScreens {
    private static DoctorEditProfileActivity profile(String mail, String mobile, String device) {
        loggedIn(mail, mobile, device);
        insertDoctor(mail, mobile, device, "1");
        return Robolectric.buildActivity(DoctorEditProfileActivity.class).setup().get();
    }

    /** Renames the doctor, picks another profession and ticks Monofilament, then saves. */
    private static void editAndSave(DoctorEditProfileActivity screen) {
        type(screen, R.id.name_edit, "Dr Renamed");
        pick(screen, "Podiatrist", "Endocrinologist");
        screen.findViewById(R.id.checkbox_3).performClick();
        tap(screen, "SAVE");
    }

    /**
     * Checks the edit from editAndSave in the session prefs and in the local doctor row, whose
     * third column is the sync flag: 1 once the server accepted the change, 0 while it is still to
     * be uploaded.
     */
    private static void assertSavedLocally(String mail, String syncStatus) {
        assertEquals("Dr Renamed", session().getString("doctorname", ""));
        assertEquals("Endocrinologist", session().getString("dprofession", ""));
        assertEquals("true", session().getString("is_monofilament", ""));
        assertEquals("false", session().getString("is_andrology", ""));
        String[] row = doctorRow(mail);
        assertEquals("Dr Renamed", row[0]);
        assertEquals(syncStatus, row[2]);
    }

    @Test
    public void theProfileShowsTheSessionAndChecksTheFormInOrder() {
        // Set before the screen opens; the uppercase TRUE still gives a ticked box, as both of the
        // first two boxes are ticked.
        session().edit().putString("is_andrology", "TRUE").putString("is_therma_sense", "true").commit();
        DoctorEditProfileActivity screen = profile("form@profile.test", "9000000030", "AA:BB:CC:00:00:30");
        assertEquals("Dr form@profile.test", text(screen, R.id.name_edit));
        assertEquals("Clinic", text(screen, R.id.hospitalname_edit));
        assertEquals("Road 1", text(screen, R.id.hospitaladdress_edit));
        assertEquals("form@profile.test", text(screen, R.id.email_edit));
        assertEquals("9000000030", text(screen, R.id.number_edit));
        assertEquals("AA:BB:CC:00:00:30", text(screen, R.id.devicenumber_edit));
        assertEquals("Podiatrist", text(screen, R.id.profession_list));
        assertTrue(((CheckBox) screen.findViewById(R.id.checkbox_1)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.checkbox_2)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkbox_3)).isChecked());

        // Emptying every field and resetting the profession to its placeholder lets
        // checksTheFormInOrder step through each check in turn.
        int[] fields = {R.id.name_edit, R.id.hospitalname_edit, R.id.hospitaladdress_edit, R.id.email_edit, R.id.number_edit, R.id.devicenumber_edit};
        for (int id : fields) {
            type(screen, id, "");
        }
        type(screen, R.id.profession_list, "Select Profession");
        checksTheFormInOrder(screen, "SAVE", "form@profile.test", "9000000030", "AA:BB:CC:00:00:30");
        // The failed save leaves the session name and the screen as they were, and only the back
        // image closes it.
        assertEquals("Dr form@profile.test", session().getString("doctorname", ""));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.first_image).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savingOnlineUpdatesTheServerAndMarksTheDoctorSynced() {
        // The doctor must exist on the server for the update to be accepted.
        registeredOnServer("online@profile.test", "9000000031", "AA:BB:CC:00:00:31");
        DoctorEditProfileActivity screen = profile("online@profile.test", "9000000031", "AA:BB:CC:00:00:31");
        editAndSave(screen);
        // The online save finishes the screen only after the server answers, so the test waits for
        // it.
        TestHost.waitFor(screen::isFinishing);
        assertEquals("Data Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertSavedLocally("online@profile.test", "1");
        JsonObject doctor = BackendServer.doctors().stream().filter(d -> d.get("docmailId").getAsString().equals("online@profile.test")).findFirst().get();
        assertEquals("Dr Renamed", doctor.get("doctornme").getAsString());
        assertEquals("Endocrinologist", doctor.get("Qualification").getAsString());
        // The request is sent with the doctor's mail and device number as its credentials.
        assertTrue(BackendServer.credentials("v9/update-doctor").contains("online@profile.test:AA:BB:CC:00:00:31"));
    }

    @Test
    public void savingOfflineKeepsTheChangesOnThisDevice() {
        DoctorEditProfileActivity screen = profile("offline@profile.test", "9000000032", "AA:BB:CC:00:00:32");
        TestHost.offline();
        editAndSave(screen);
        // Offline the message ends with a period and the screen closes at once, with the row left
        // unsynced.
        assertEquals("Data Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertSavedLocally("offline@profile.test", "0");
    }

    @Test
    public void aRefusalOfTheServerIsShownAndTheChangeStaysToBeUploaded() {
        // This doctor was never registered on the server, which refuses the update; the screen
        // stays open and the change stays local with flag 0.
        DoctorEditProfileActivity screen = profile("unknown@profile.test", "9000000033", "AA:BB:CC:00:00:33");
        editAndSave(screen);
        TestHost.waitFor(() -> "Doctor not found".equals(shownMessage()));
        assertFalse(screen.isFinishing());
        assertSavedLocally("unknown@profile.test", "0");
    }
}

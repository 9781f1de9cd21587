/*
 * Tests the sync screen that uploads a doctor's offline work. It sends the doctor row first, then
 * the patients, then the stored tests, and marks each local record as synced. Offline, it shows
 * how many items are waiting. If the server refuses the doctor, the chain stops until sync is
 * tapped again. `workedOffline` seeds the local database, optionally registering the doctor on the
 * backend; `labels` reads the doctor, patient and sensor status labels as one bar-joined string.
 */
package com.example.BRITERO;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class OfflineTestReportActivityTest extends PatientScreens {

    /** A doctor who worked offline: the doctor row, patients and tests stored locally and not yet synced. */
    private static void workedOffline(String mail, int patients, boolean onServer) {
        // The doctor is always stored locally. Only when onServer is set does the backend know the
        // doctor, and that decides whether the doctor upload is accepted.
        doctorRow(mail);
        if (onServer) {
            registered(mail);
        }
        for (int i = 1; i <= patients; i++) {
            // Patient numbers are the mail plus "-" and an index from 1, which the assertions
            // rebuild later.
            db().insertPatient(patient(mail + "-" + i, "Patient " + i, "1970-01-01"));
        }
    }

    /** The doctor, patient and sensor status labels. */
    private static String labels(OfflineTestReportActivity sync) {
        View screen = sync.getWindow().getDecorView();
        return text(screen, R.id.doctor_status) + "|" + text(screen, R.id.patient_status) + "|" + text(screen, R.id.sensor_status);
    }

    private static void registered(String mail) {
        // The doctor is posted with the device number and empty credentials, which registers the
        // doctor on the backend stub.
        BackendServer.send("POST", "v6/Postuser", "{\"docmailId\":\"" + mail + "\",\"DeviceNo\":\"" + DEVICE + "\"}", "", "");
    }

    @Test
    public void uploadsTheDoctorThenPatientsInBatchesThenTheTests() {
        String mail = "offline-sync@patient.test", date = "2019-05-05T10:00:00";
        // Twelve local patients, and four tests spread over the first two of them.
        workedOffline(mail, 12, true);
        position(mail + "-1", "P1", date, "Left", "foot_vibration", "Foot");
        position(mail + "-1", "P1", date, "Right", "foot_vibration", "Foot");
        position(mail + "-1", "P1", date, "Left", "foot_therma_sense", "Foot");
        position(mail + "-2", "P2", "2019-05-07T10:00:00", "Right", "foot_monofilament", "Foot");
        OfflineTestReportActivity sync = open(OfflineTestReportActivity.class);
        TestHost.waitFor(() -> "Data Synchronized Successfully".equals(shownMessage()));
        String synced = sync.getString(R.string.synced);
        // Once the success message shows, all three labels read the synced string.
        assertEquals(synced + "|" + synced + "|" + synced, labels(sync));
        // The sum of the three unsynced counts is 0, so nothing is left waiting.
        assertEquals(0, db().countUnsyncedDoctors(dnumber()) + db().countUnsyncedPatients(dnumber()) + db().countUnsyncedPositions(dnumber()));

        Set<String> sent = new HashSet<>();
        for (JsonObject p : BackendServer.patients()) {
            sent.add(p.get("MobileNumber").getAsString());
        }
        for (int i = 1; i <= 12; i++) {
            assertTrue(sent.contains(mail + "-" + i));
        }
        // All twelve patients go up in exactly two update-patient calls, each sent with this
        // doctor's mail and device as credentials.
        assertEquals(2, BackendServer.credentials("v9/update-patient").stream().filter((mail + ":" + DEVICE)::equals).count());
        Set<String> tests = new HashSet<>();
        for (JsonObject t : BackendServer.tests()) {
            // Only tests whose dates match this case's entries are collected, which keeps uploads
            // from other cases out of the set.
            if (t.get("TestDate").getAsString().startsWith("2019-05-0")) {
                tests.add(t.get("PosFromType").getAsString() + " " + t.get("LegType").getAsString() + " " + t.get("TestDate").getAsString());
            }
        }
        // Local test kinds map to the server's PosFromType: foot_vibration to Foot-Vibration,
        // foot_therma_sense to Foot-Therma-Sense, and foot_monofilament to Foot-Monofilament.
        assertEquals(Set.of("Foot-Vibration Left " + date, "Foot-Vibration Right " + date, "Foot-Therma-Sense Left " + date,
                "Foot-Monofilament Right 2019-05-07T10:00:00"), tests);

        Dialog done = ShadowDialog.getLatestDialog();
        // Exactly one dialog is showing. Clicking its image dismisses it and finishes the sync
        // screen.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        done.findViewById(R.id.image).performClick();
        assertFalse(done.isShowing());
        assertTrue(sync.isFinishing());
    }

    @Test
    public void offlineItCountsWhatWaitsAndAsksForTheNetwork() {
        workedOffline("offline-none@patient.test", 1, true);
        position("offline-none@patient.test-1", "P1", "2024-05-05", "Left", "foot_vibration", "Foot");
        position("offline-none@patient.test-1", "P1", "2024-05-05", "Right", "foot_vibration", "Foot");
        offline();
        OfflineTestReportActivity sync = open(OfflineTestReportActivity.class);
        assertEquals("Please turn On internet connection ", shownMessage());
        String unsynced = sync.getString(R.string.unsynced);
        // One doctor, one patient and two tests wait. The doctor label shows the bare unsynced
        // string, the patient label "1 unsynced" and the sensor label "2 unsynced".
        assertEquals(unsynced + "|1 " + unsynced + "|2 " + unsynced, labels(sync));
        // A back press does not close the screen; only the close control does.
        sync.onBackPressed();
        assertFalse(sync.isFinishing());
        sync.findViewById(R.id.tv_close).performClick();
        assertTrue(sync.isFinishing());
    }

    @Test
    public void aRefusedDoctorStopsTheChainUntilSyncIsTappedAgain() {
        String mail = "offline-refused@patient.test";
        workedOffline(mail, 1, false);
        OfflineTestReportActivity sync = open(OfflineTestReportActivity.class);
        // The backend answers "Doctor not found". The doctor label stays on uploading, and both
        // the doctor and the patient stay unsynced, so the patients were never sent.
        TestHost.waitFor(() -> "Doctor not found".equals(shownMessage()));
        assertTrue(labels(sync).startsWith(sync.getString(R.string.uploading) + "|"));
        assertEquals(1, db().countUnsyncedDoctors(dnumber()));
        assertEquals(1, db().countUnsyncedPatients(dnumber()));

        // Once the doctor is registered, tapping sync again completes the whole chain.
        registered(mail);
        sync.findViewById(R.id.tv_sync).performClick();
        TestHost.waitFor(() -> "Data Synchronized Successfully".equals(shownMessage()));
        assertEquals(0, db().countUnsyncedDoctors(dnumber()) + db().countUnsyncedPatients(dnumber()));
    }
}

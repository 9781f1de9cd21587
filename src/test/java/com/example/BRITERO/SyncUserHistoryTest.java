package com.example.BRITERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import server.BackendServer;
import support.TestHost;

/** SyncUserHistoryTask as the monofilament (kind 0) and therma-sense (kind 1) screens use it when their test ends online. */
@RunWith(RobolectricTestRunner.class)
public class SyncUserHistoryTest extends PatientScreens {
    private static final String TODAY = LocalDate.now().toString();

    /** The current patient, with a vibration test stored today, at the test screen. */
    private static void testing(String mail, String mobile) {
        doctorRow(mail);
        db().insertPatient(patient(mobile, "Uma", "1975-01-01"));
        session().edit().putString("cno", mobile).putString("uname", "Uma").commit();
        position(mobile, "Uma", TODAY, "Left", "foot_vibration", "Foot");
    }

    /** The families and legs of the patient's tests of today that the server holds, as its search lists them. */
    private static Set<String> uploadedToday(String mail, String mobile) {
        Set<String> rows = new HashSet<>();
        JsonObject reply = JsonParser.parseString(BackendServer.send("POST", "v6/getSearchTestHistory", "{\"phoneNumber\":\"" + mobile
                + "\",\"fromDate\":\"" + TODAY + "\",\"toDate\":\"" + TODAY + "\",\"testType\":\"\"}", mail, DEVICE)).getAsJsonObject();
        for (JsonElement entry : reply.getAsJsonObject("data").getAsJsonArray("testHisory")) {
            for (JsonElement type : entry.getAsJsonObject().getAsJsonArray("testTypes")) {
                rows.add(type.getAsJsonObject().get("name").getAsString() + " " + type.getAsJsonObject().get("message").getAsString());
            }
        }
        return rows;
    }

    private static void waitForReport(Activity screen) {
        TestHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(TestReportsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monofilamentScreenUploadsTodaysVibrationAndMonofilamentTests() {
        testing("sync-mono@patient.test", "SU-MONO");
        MonofilamentConnectionBLEActivity mono = open(MonofilamentConnectionBLEActivity.class);
        mono.leftLabel.performClick();
        waitForReport(mono);
        assertEquals("1", db().getRegisterPatient("SU-MONO", "1975", dnumber()).getUploadStatus());
        assertEquals(Set.of("Foot-Vibration Left", "Foot-Monofilament Left, Right"), uploadedToday("sync-mono@patient.test", "SU-MONO"));
    }

    @Test
    public void thermaSenseScreenUploadsEveryFamilyAndShowsAFailedUpload() {
        testing("sync-therma@patient.test", "SU-THERMA");
        position("SU-THERMA", "Uma", TODAY, "Right", "foot_monofilament", "Foot");
        serverMoved();
        ThermasenseConnectionBLEActivity failed = open(ThermasenseConnectionBLEActivity.class, "monofilament", "true");
        failed.labelLeft.performClick();
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        assertTrue(failed.isFinishing());

        serverBack();
        ThermasenseConnectionBLEActivity therma = open(ThermasenseConnectionBLEActivity.class, "monofilament", "true");
        therma.labelLeft.performClick();
        waitForReport(therma);
        assertEquals(Set.of("Foot-Vibration Left", "Foot-Therma-Sense Left, Right", "Foot-Monofilament Right"),
                uploadedToday("sync-therma@patient.test", "SU-THERMA"));
    }
}

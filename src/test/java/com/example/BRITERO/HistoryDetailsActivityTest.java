/*
 * Drives the foot-test history details screen against the backend stub. It checks the four count
 * labels, the two cards that start the search screens, and the behaviour when there is no
 * connection or a request fails. The first test seeds two synced patients with tests today plus
 * one patient sent without tests, so the counts can be predicted. The second test covers a failed
 * request, and opening the screen while offline.
 */
package com.example.BRITERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class HistoryDetailsActivityTest extends PatientScreens {

    @Test
    public void showsTodaysAndAllCountsAndOpensBothSearches() {
        // The mail identifies the doctor for every later seeding call and backend request in this
        // test, so each test uses its own address to keep the backend stub's data apart.
        String mail = "details-counts@patient.test";
        doctor(mail);
        String today = LocalDate.now().toString();
        synced(mail, "HD-1", "Gita", today, "2023-01-01");
        synced(mail, "HD-2", "Hari", today);
        // Indu is posted straight to the update-patient endpoint with no test record, so she
        // counts towards the all-patients totals but not towards today's.
        BackendServer.send("POST", "v9/update-patient", "{\"users\":[{\"FullName\":\"Indu\",\"MobileNumber\":\"HD-3\"}]}", mail, DEVICE);
        HistoryDetailsActivity details = open(HistoryDetailsActivity.class, "test_type", "Foot");
        // The counts come from a background request, so the test waits until the time label has
        // text and then reads all four labels at once.
        TestHost.waitFor(() -> details.timeText.getText().length() > 0);
        // Gita has a test today and one on an earlier day, Hari has one today, and Indu has none;
        // the expected labels are 2, 2, 3 and 3.
        assertEquals("2 2 3 3", details.durationText.getText() + " " + details.scoreText.getText() + " " + details.dateText.getText() + " "
                + details.timeText.getText());

        details.leftCard.performClick();
        Intent byName = shadowOf(details).getNextStartedActivity();
        assertEquals(SearchPatientHistoryByNameActivity.class.getName(), byName.getComponent().getClassName());
        assertEquals("Foot", byName.getStringExtra("test_type"));
        details.rightCard.performClick();
        Intent reports = shadowOf(details).getNextStartedActivity();
        assertEquals(SearchPatientHistoryActivity.class.getName(), reports.getComponent().getClassName());
        // Joining the extras with bars shows the number extra must be an empty string: a missing
        // extra would print "null" between the bars.
        assertEquals("Reports||Foot", reports.getStringExtra("title") + "|" + reports.getStringExtra("number") + "|" + reports.getStringExtra("test_type"));

        // Once the connection drops, the right card starts no search; it shows the internet toast
        // and closes the screen.
        offline();
        details.rightCard.performClick();
        assertEquals("Please turn On internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void closesOfflineAndShowsAFailedRequest() {
        doctor("details-fail@patient.test");
        serverMoved();
        HistoryDetailsActivity details = open(HistoryDetailsActivity.class, "test_type", "Foot");
        // After serverMoved the counts request fails and the screen's message reads "Server
        // error"; the left icon then finishes the screen.
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));
        details.leftIcon.performClick();
        assertTrue(details.isFinishing());

        offline();
        // Opened while offline, the screen closes during setup and leaves the internet toast.
        assertTrue(open(HistoryDetailsActivity.class, "test_type", "Foot").isFinishing());
        assertEquals("Please turn On internet connection.", ShadowToast.getTextOfLatestToast());
    }
}

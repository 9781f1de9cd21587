/*
 * Drives the thermasense screen under Robolectric for a signed-in patient. Clicking a foot check
 * box toggles that position, and a foot label saves both feet's rows, uploads them when online and
 * opens the report screen. Offline, the label opens the report without saving, and the screen's
 * back control saves and finishes. Each test uses its own mobile number, so rows stored by one
 * test do not show up in another's.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ThermasenseConnectionBLEActivityTest extends FootTestSupport {
    /**
     * Signs in a session derived from the mobile number, then creates, starts and resumes the
     * screen. setClass retargets the passed intent itself, so any extras put on it reach the
     * screen.
     */
    private static ThermasenseConnectionBLEActivity open(String mobile, Intent intent) {
        session("tca-" + mobile + "@example.com", "D" + mobile, mobile);
        return Robolectric.buildActivity(ThermasenseConnectionBLEActivity.class,
                intent.setClass(TestHost.context(), ThermasenseConnectionBLEActivity.class)).setup().get();
    }

    @Test
    public void togglesAreSavedPerFootUploadedAndTheReportOpens() {
        String mobile = "5550003001";
        ThermasenseConnectionBLEActivity test = open(mobile, new Intent().putExtra("monofilament", "true"));
        stored(mobile, "Left", "foot_vibration"); // today's other tests go up with the toggles
        stored(mobile, "Right", "foot_monofilament");
        // Every box starts at 1 and a click flips it. Left2 clicked once gives Left "1 0 1 1 1 1 0
        // 0", Right1 clicked once gives Right "0 1 1 1 1 1 0 0", and Right3 clicked twice ends
        // back at 1.
        test.checkBoxLeft2.performClick();
        test.checkBoxRight1.performClick();
        test.checkBoxRight3.performClick();
        test.checkBoxRight3.performClick();
        test.labelLeft.performClick();
        // The upload runs off the main thread, so the test waits until the report start is queued
        // before reading rows and server data.
        TestHost.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);

        assertEquals(Arrays.asList("Right foot_monofilament 20 10 18 20 0 12 16.00 0", "Left foot_therma_sense 1 0 1 1 1 1 0 0",
                "Right foot_therma_sense 0 1 1 1 1 1 0 0", "Left foot_vibration 20 10 18 20 0 12 16.00 0"), rows(mobile));
        assertEquals("1", uploadStatus(mobile));
        assertEquals("0", uploaded(mobile, "Left", "Foot-Therma-Sense").get("Position2").getAsString());
        assertEquals("0", uploaded(mobile, "Right", "Foot-Therma-Sense").get("Position1").getAsString());
        assertEquals("16.00", uploaded(mobile, "Left", "Foot-Vibration").get("VPT").getAsString());
        assertEquals("20", uploaded(mobile, "Right", "Foot-Monofilament").get("Position1").getAsString());

        Intent report = shadowOf(test).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
        // thermasense is "true" because this screen's test was saved, while monofilament only
        // echoes the launch extra.
        assertEquals("true", report.getStringExtra("thermasense"));
        assertEquals("true", report.getStringExtra("monofilament"));
        assertEquals("true", report.getStringExtra("isTest"));
        assertEquals(mobile, report.getStringExtra("number"));
    }

    @Test
    public void offlineTheRightLabelOpensTheReportUnsavedAndBackSaves() {
        String mobile = "5550003002";
        TestHost.offline();
        ThermasenseConnectionBLEActivity test = open(mobile, new Intent());
        test.labelRight.performClick();
        Intent report = shadowOf(test).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
        // With no launch extra and nothing saved, both flags are "false" and no row is written.
        assertEquals("false", report.getStringExtra("thermasense"));
        assertEquals("false", report.getStringExtra("monofilament"));
        assertEquals(Collections.emptyList(), rows(mobile));

        test.checkBoxLeft1.performClick();
        test.findViewById(R.id.downloadReportGenerated).performClick();
        assertTrue(test.isFinishing());
        // Clicking Left1 once sets only Left position 1 to 0, and the offline save leaves the
        // upload status at "0".
        assertEquals(Arrays.asList("Left foot_therma_sense 0 1 1 1 1 1 0 0", "Right foot_therma_sense 1 1 1 1 1 1 0 0"), rows(mobile));
        assertEquals("0", uploadStatus(mobile));
    }

    @Test
    public void aFailedUploadBlocksTheScreenUntilClosed() {
        serverMoved();
        ThermasenseConnectionBLEActivity test = open("5550003003", new Intent());
        test.labelLeft.performClick();
        failedUploadBlocksUntilClosed(test);
    }
}

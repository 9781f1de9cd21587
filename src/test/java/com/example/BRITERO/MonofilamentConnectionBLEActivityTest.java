/*
 * Tests the monofilament sensation screen. Ticks are kept per foot, saved as local rows, uploaded
 * together with the same day's vibration result, and then the report opens. Offline, the right
 * label opens the report without saving anything; skip saves untouched ticks for both feet. With
 * the therma-sense session flag set, the next step is the thermasense connection screen. The
 * helper `open` builds a session and a BLE device parcel keyed on the mobile number, so each test
 * has its own patient and device address.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import ble.BleDevice;
import devices.VibrationSensor;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class MonofilamentConnectionBLEActivityTest extends FootTestSupport {
    private static MonofilamentConnectionBLEActivity open(String mobile) {
        session("mca-" + mobile + "@example.com", "D" + mobile, mobile);
        // The last characters of the mobile number, from index 8 on, become the end of the device
        // address; with these ten-digit numbers that is the final two digits, so the three tests
        // use different addresses.
        BleDevice device = new BleDevice(new VibrationSensor("00:11:22:33:46:" + mobile.substring(8), "VPT sensor").device, -50, new byte[0], 0);
        return Robolectric.buildActivity(MonofilamentConnectionBLEActivity.class,
                new Intent(TestHost.context(), MonofilamentConnectionBLEActivity.class).putExtra("key_data", device)).setup().get();
    }

    @Test
    public void ticksAreSavedPerFootUploadedAndTheReportOpens() {
        String mobile = "5550002001";
        MonofilamentConnectionBLEActivity test = open(mobile);
        stored(mobile, "Left", "foot_vibration"); // today's vibration test goes up with the ticks
        // Without the therma-sense flag, the left label reads the left-foot-front string.
        assertEquals(test.getString(R.string.left_foot_front), test.leftLabel.getText().toString());
        // Ticks start at 1 and each click flips them. Left check 1 goes to 0, left check 3 flips
        // twice and ends at 1, and right check 2 goes to 0. This gives the rows "0 1 1 1 1 1 0 0"
        // and "1 0 1 1 1 1 0 0".
        test.leftCheck1.performClick();
        test.leftCheck3.performClick();
        test.leftCheck3.performClick();
        test.rightCheck2.performClick();
        // The left label saves and uploads. The upload runs in the background, so the test waits
        // for the report intent before reading rows.
        test.leftLabel.performClick();
        TestHost.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);

        assertEquals(Arrays.asList("Left foot_monofilament 0 1 1 1 1 1 0 0", "Right foot_monofilament 1 0 1 1 1 1 0 0",
                "Left foot_vibration 20 10 18 20 0 12 16.00 0"), rows(mobile));
        // After a successful upload the patient's upload status is "1".
        assertEquals("1", uploadStatus(mobile));
        JsonObject right = uploaded(mobile, "Right", "Foot-Monofilament");
        // The server copy mirrors the ticks: Position1 and Position2 of the right foot carry the
        // row's first two values.
        assertEquals("0", right.get("Position2").getAsString());
        assertEquals("1", right.get("Position1").getAsString());
        assertEquals("0", uploaded(mobile, "Left", "Foot-Monofilament").get("Position1").getAsString());
        assertEquals("16.00", uploaded(mobile, "Left", "Foot-Vibration").get("VPT").getAsString());

        Intent report = shadowOf(test).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
        // The report is told that the monofilament test ran, that it comes straight from a test,
        // and which day and patient it covers.
        assertEquals("true", report.getStringExtra("monofilament"));
        assertEquals("true", report.getStringExtra("isTest"));
        assertEquals(TODAY, report.getStringExtra("date"));
        assertEquals(mobile, report.getStringExtra("number"));
    }

    @Test
    public void offlineTheRightLabelOpensTheReportUnsavedSkipSavesAndThermaSenseComesNext() {
        String mobile = "5550002002";
        // The connection is dropped before the screen opens.
        TestHost.offline();
        MonofilamentConnectionBLEActivity test = open(mobile);
        // Offline, the right label opens the report with monofilament "false" and stores no rows.
        test.rightLabel.performClick();
        Intent report = shadowOf(test).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("false", report.getStringExtra("monofilament"));
        assertEquals(Collections.emptyList(), rows(mobile));

        // Skip finishes the screen and saves both feet with every tick still at its default of 1.
        // Because nothing could go up, the upload status stays "0".
        test.findViewById(R.id.skip).performClick();
        assertTrue(test.isFinishing());
        assertEquals(Arrays.asList("Left foot_monofilament 1 1 1 1 1 1 0 0", "Right foot_monofilament 1 1 1 1 1 1 0 0"), rows(mobile));
        assertEquals("0", uploadStatus(mobile));

        session().edit().putString("is_therma_sense", "true").commit();
        // The screen is rebuilt from the same intent, so it gets the same device but reads the new
        // session flag.
        MonofilamentConnectionBLEActivity withThermaSense = Robolectric.buildActivity(MonofilamentConnectionBLEActivity.class, test.getIntent()).setup().get();
        // With therma-sense on, the left label reads the left-leg string. Clicking it goes to the
        // thermasense connection with monofilament "true" and passes on the same device.
        assertEquals(test.getString(R.string.left_leg), withThermaSense.leftLabel.getText().toString());
        withThermaSense.leftLabel.performClick();
        Intent next = shadowOf(withThermaSense).getNextStartedActivity();
        assertEquals(ThermasenseConnectionBLEActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("monofilament"));
        assertEquals(test.bleDevice.getAddress(), ((BleDevice) next.getParcelableExtra("key_data")).getAddress());
    }

    @Test
    public void aFailedUploadBlocksTheScreenUntilClosed() {
        // After serverMoved the upload fails, and the shared helper checks that the screen stays
        // blocked until the failure is dismissed.
        serverMoved();
        MonofilamentConnectionBLEActivity test = open("5550002003");
        test.leftLabel.performClick();
        failedUploadBlocksUntilClosed(test);
    }
}

package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.BRITERO.application.BriteroApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.version.SettingsStore;
import ble.BleDevice;
import devices.VibrationSensor;
import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class MonofilamentConnectionBLEActivityTest {
    @BeforeClass
    public static void host() throws Exception {
        TestHost.start();
    }

    @Before
    public void setUp() {
        FootTestSupport.freshApp();
    }

    private static MonofilamentConnectionBLEActivity open(String mobile) {
        FootTestSupport.session("mca-" + mobile + "@example.com", "D" + mobile, mobile);
        BleDevice device = new BleDevice(new VibrationSensor("00:11:22:33:46:" + mobile.substring(8), "VPT sensor").device, -50, new byte[0], 0);
        return Robolectric.buildActivity(MonofilamentConnectionBLEActivity.class,
                new Intent(TestHost.context(), MonofilamentConnectionBLEActivity.class).putExtra("key_data", device)).setup().get();
    }

    @Test
    public void ticksAreSavedPerFootUploadedAndTheReportOpens() {
        String mobile = "5550002001";
        MonofilamentConnectionBLEActivity test = open(mobile);
        assertEquals(test.getString(R.string.left_foot_front), test.leftLabel.getText().toString());
        test.leftCheck1.performClick();
        test.leftCheck3.performClick();
        test.leftCheck3.performClick();
        test.rightCheck2.performClick();
        test.leftLabel.performClick();
        TestHost.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);

        assertEquals(Arrays.asList("Left foot_monofilament 0 1 1 1 1 1 0 0", "Right foot_monofilament 1 0 1 1 1 1 0 0"), FootTestSupport.rows(mobile));
        assertEquals("1", FootTestSupport.uploadStatus(mobile));
        JsonObject history = JsonParser.parseString(BackendServer.send("POST", "v9/TestHistoryByDateAndLegType?mobileNo=" + mobile + "&TestDate="
                + FootTestSupport.TODAY + "&LegType=Right&testType=Foot-Monofilament", "{}", "mca-" + mobile + "@example.com", "")).getAsJsonObject();
        JsonObject right = history.getAsJsonArray("TestHisoryDetailsMonofilament").get(0).getAsJsonObject();
        assertEquals("0", right.get("Position2").getAsString());
        assertEquals("1", right.get("Position1").getAsString());

        Intent report = shadowOf(test).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("true", report.getStringExtra("monofilament"));
        assertEquals("true", report.getStringExtra("isTest"));
        assertEquals(FootTestSupport.TODAY, report.getStringExtra("date"));
        assertEquals(mobile, report.getStringExtra("number"));
    }

    @Test
    public void offlineTheRightLabelOpensTheReportUnsavedSkipSavesAndThermaSenseComesNext() {
        String mobile = "5550002002";
        TestHost.offline();
        MonofilamentConnectionBLEActivity test = open(mobile);
        test.rightLabel.performClick();
        Intent report = shadowOf(test).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("false", report.getStringExtra("monofilament"));
        assertEquals(Collections.emptyList(), FootTestSupport.rows(mobile));

        test.findViewById(R.id.skip).performClick();
        assertTrue(test.isFinishing());
        assertEquals(Arrays.asList("Left foot_monofilament 1 1 1 1 1 1 0 0", "Right foot_monofilament 1 1 1 1 1 1 0 0"), FootTestSupport.rows(mobile));
        assertEquals("0", FootTestSupport.uploadStatus(mobile));

        ((android.content.SharedPreferences) SettingsStore.getInstance(BriteroApp.instance).value).edit().putString("is_therma_sense", "true").commit();
        MonofilamentConnectionBLEActivity withThermaSense = Robolectric.buildActivity(MonofilamentConnectionBLEActivity.class, test.getIntent()).setup().get();
        assertEquals(test.getString(R.string.left_leg), withThermaSense.leftLabel.getText().toString());
        withThermaSense.leftLabel.performClick();
        Intent next = shadowOf(withThermaSense).getNextStartedActivity();
        assertEquals(ThermasenseConnectionBLEActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("monofilament"));
        assertEquals(test.testRecord.getAddress(), ((BleDevice) next.getParcelableExtra("key_data")).getAddress());
    }
}

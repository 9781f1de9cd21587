package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

import support.TestHost;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ThermasenseConnectionBLEActivityTest {
    @BeforeClass
    public static void host() throws Exception {
        TestHost.start();
    }

    @Before
    public void setUp() {
        FootTestSupport.freshApp();
    }

    private static ThermasenseConnectionBLEActivity open(String mobile, Intent intent) {
        FootTestSupport.session("tca-" + mobile + "@example.com", "D" + mobile, mobile);
        return Robolectric.buildActivity(ThermasenseConnectionBLEActivity.class,
                intent.setClass(TestHost.context(), ThermasenseConnectionBLEActivity.class)).setup().get();
    }

    @Test
    public void togglesAreSavedPerFootUploadedAndTheReportOpens() {
        String mobile = "5550003001";
        ThermasenseConnectionBLEActivity test = open(mobile, new Intent().putExtra("monofilament", "true"));
        test.checkBoxLeft2.performClick();
        test.checkBoxRight1.performClick();
        test.checkBoxRight3.performClick();
        test.checkBoxRight3.performClick();
        test.labelLeft.performClick();
        TestHost.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);

        assertEquals(Arrays.asList("Left foot_therma_sense 1 0 1 1 1 1 0 0", "Right foot_therma_sense 0 1 1 1 1 1 0 0"), FootTestSupport.rows(mobile));
        assertEquals("1", FootTestSupport.uploadStatus(mobile));
        JsonObject history = JsonParser.parseString(BackendServer.send("POST", "v9/TestHistoryByDateAndLegType?mobileNo=" + mobile + "&TestDate="
                + FootTestSupport.TODAY + "&LegType=Left&testType=Foot-Therma-Sense", "{}", "tca-" + mobile + "@example.com", "")).getAsJsonObject();
        assertEquals("0", history.getAsJsonArray("TestHisoryDetailsThermaSense").get(0).getAsJsonObject().get("Position2").getAsString());

        Intent report = shadowOf(test).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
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
        assertEquals("false", report.getStringExtra("thermasense"));
        assertEquals("false", report.getStringExtra("monofilament"));
        assertEquals(Collections.emptyList(), FootTestSupport.rows(mobile));

        test.checkBoxLeft1.performClick();
        test.findViewById(R.id.downloadReportGenerated).performClick();
        assertTrue(test.isFinishing());
        assertEquals(Arrays.asList("Left foot_therma_sense 0 1 1 1 1 1 0 0", "Right foot_therma_sense 1 1 1 1 1 1 0 0"), FootTestSupport.rows(mobile));
        assertEquals("0", FootTestSupport.uploadStatus(mobile));
    }
}

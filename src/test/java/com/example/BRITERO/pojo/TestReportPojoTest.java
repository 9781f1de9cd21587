/*
 * Checks how both report pojos derive the VPT from their position strings, with worked values for
 * zero, empty, unset and fractional positions.
 */
package com.example.BRITERO.pojo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VPT shown for a leg: the mean of the non-zero positions 1-6, else the stored VPT (both report pojos). */
@RunWith(RobolectricTestRunner.class)
public class TestReportPojoTest {
    @Test
    public void vptIsTheMeanOfTheNonZeroPositionsElseTheStoredOne() {
        TestReportPojo foot = new TestReportPojo();
        foot.setVPT("7");
        foot.setPosition1("10");
        foot.setPosition2("0");
        foot.setPosition3("12");
        foot.setPosition4("");
        foot.setPosition5("15");
        foot.setPosition6("0");
        foot.setPosition7("40");
        // Only 10, 12 and 15 count, so 37 / 3 = 12.33, formatted to two places. The empty position
        // 4 and position 7's 40 are left out.
        assertEquals("12.33", foot.getVPT());
        foot.setPosition1("0");
        foot.setPosition3("0");
        foot.setPosition5("0");
        // With positions 1 to 6 all zero or empty, the stored "7" comes back unformatted.
        assertEquals("7", foot.getVPT());

        PenisTestReportPojo penis = new PenisTestReportPojo();
        penis.setVPT("9");
        penis.setPosition1("");
        penis.setPosition3("0");
        penis.setPosition5("0");
        penis.setPosition2("20");
        penis.setPosition4("0");
        penis.setPosition6("25");
        penis.setPosition7("60");
        // 20 and 25 give 45 / 2 = 22.50.
        assertEquals("22.50", penis.getVPT());
        penis.setPosition2("0");
        penis.setPosition6("0");
        assertEquals("9", penis.getVPT());
    }

    @Test
    public void unsetPositionsAreSkippedAndFractionalOnesCounted() {
        TestReportPojo foot = new TestReportPojo();
        foot.setPosition1("2.5");
        foot.setPosition2("10");
        // Positions 3 to 6 are never set and are skipped, so (2.5 + 10) / 2 = 6.25.
        assertEquals("6.25", foot.getVPT());

        PenisTestReportPojo penis = new PenisTestReportPojo();
        penis.setPosition3("2.5");
        penis.setPosition5("4");
        assertEquals("3.25", penis.getVPT());
    }
}

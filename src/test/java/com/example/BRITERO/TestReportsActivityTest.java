/*
 * Tests the patient report screen online and offline: the vibration and therma-sense tables for
 * both legs or for one leg, sharing and downloading the PDF report, and printing the report card
 * to a Bluetooth printer. The online tests first call serverHolds, which registers a doctor and
 * syncs one patient's rows on the test backend; the offline test stores its row in the local
 * database instead. Each test uses its own mobile number, and the doctor mail is built from it.
 * The extras set in open fix the patient, the date and whether the therma-sense label appears.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.ui.test_type_selection.TestTypeSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import devices.ThermalPrinter;
import devices.VibrationSensor;
import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class TestReportsActivityTest extends FootTestSupport {
    /** The patient turns 40 tomorrow. */
    private static final String BORN = LocalDate.now().plusDays(1).minusYears(40).toString();

    /**
     * Turns a space-separated spec into one position JSON object dated TODAY: field 0 is the leg,
     * fields 1 to 6 are Position1 to Position6 and field 7 is the VPT, so a spec needs at least
     * eight fields. "Right 5 6 7 8 9 10 7.50" gives LegType Right, positions 5 to 10 and VPT 7.50;
     * shown reads rows back in the same order, so a spec and its expected row are the same string.
     */
    private static String row(String spec) {
        String[] v = spec.split(" ");
        StringBuilder json = new StringBuilder("{\"LegType\":\"" + v[0] + "\",\"TestDate\":\"" + TODAY + "\",\"VPT\":\"" + v[7] + "\"");
        for (int i = 1; i <= 6; i++) {
            json.append(",\"Position").append(i).append("\":\"").append(v[i]).append('"');
        }
        return json.append('}').toString();
    }

    /** The doctor is registered on the server, which holds the patient's synced vibration (both legs) and therma-sense (left) rows. */
    private static String serverHolds(String mobile) {
        // The session is set before the server calls; Postuser registers the doctor and clinic
        // that the printed card later shows, and SyncUserHistory stores vibration rows for both
        // legs plus one left-leg therma-sense row.
        String mail = "tra-" + mobile + "@example.com";
        session(mail, "D" + mobile, mobile);
        BackendServer.send("POST", "v6/Postuser", "{\"docmailId\":\"" + mail + "\",\"DeviceNo\":\"DEV1\",\"doctornme\":\"Dr Rao\","
                + "\"ClinicName\":\"Foot Clinic\",\"ClinicAddress\":\"Main St\",\"docmobileno\":\"9000\"}", "", "");
        BackendServer.send("POST", "v6/SyncUserHistory", "{\"Users\":[{\"FullName\":\"Ann Lee\",\"MobileNumber\":\"" + mobile
                + "\",\"DateOfBirth\":\"" + BORN + "\",\"gender\":\"Female\",\"TestDate\":\"" + TODAY + "\",\"Position\":["
                + row("Left 20 10 18 20 0 12 16.00") + "," + row("Right 5 6 7 8 9 10 7.50") + "],\"positionThermaSense\":["
                + row("Left 1 0 1 1 1 1 1") + "]}]}", mail, "");
        return mail;
    }

    private static TestReportsActivity open(String mobile, String thermaSense) {
        // Every report here opens with isV2 "false" and isTest "true"; a thermasense value of
        // "true" makes the therma-sense label visible, as the first test checks.
        Intent intent = new Intent(TestHost.context(), TestReportsActivity.class).putExtra("date", TODAY).putExtra("number", mobile)
                .putExtra("isV2", "false").putExtra("name", "Ann Lee").putExtra("thermasense", thermaSense).putExtra("isTest", "true");
        return Robolectric.buildActivity(TestReportsActivity.class, intent).setup().get();
    }

    /** What a report list shows: per row the leg, P1-P6 and VPT. */
    private static List<String> shown(RecyclerView list) {
        // Only rows currently attached as children are read, so each call comes after a wait on
        // the list's child count.
        String[] rows = new String[list.getChildCount()];
        int[] ids = {R.id.report_leg, R.id.report_p1, R.id.report_p2, R.id.report_p3, R.id.report_p4, R.id.report_p5, R.id.report_p6, R.id.report_vpt};
        for (int i = 0; i < rows.length; i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows[i] = row.toString();
        }
        return Arrays.asList(rows);
    }

    private static int logo(TestReportsActivity reports) {
        // Compares the logo by the resource id its drawable was created from, through the
        // Robolectric shadow.
        return shadowOf(((ImageView) reports.findViewById(R.id.logo_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onlineListsBothLegsThenOneLegAndSwitchesTestType() {
        String mobile = "5550004001";
        serverHolds(mobile);
        TestReportsActivity reports = open(mobile, "true");
        assertEquals("Ann Lee", reports.patientNameView.getText().toString());
        assertEquals(View.VISIBLE, reports.vibrationLabel.getVisibility());
        assertEquals(View.VISIBLE, reports.thermaSenseLabel.getVisibility());
        assertEquals(View.GONE, reports.monofilamentLabel.getVisibility());
        // Online, with both legs, the left row fills primaryRecycler and the right row fills
        // secondaryRecycler.
        TestHost.waitFor(() -> reports.primaryRecycler.getChildCount() == 1 && reports.secondaryRecycler.getChildCount() == 1);
        assertEquals(Arrays.asList("Left 20 10 18 20 0 12 16.00"), shown(reports.primaryRecycler));
        assertEquals(Arrays.asList("Right 5 6 7 8 9 10 7.50"), shown(reports.secondaryRecycler));

        // Tapping leftText shows a single leg in tertiaryRecycler and hides rightLegLayout.
        reports.leftText.performClick();
        TestHost.waitFor(() -> reports.tertiaryRecycler.getChildCount() == 1);
        assertEquals(Arrays.asList("Left 20 10 18 20 0 12 16.00"), shown(reports.tertiaryRecycler));
        assertEquals(reports.getString(R.string.left), reports.leftText.getText().toString());
        assertEquals(View.GONE, reports.rightLegLayout.getVisibility());

        // The therma-sense label switches testType to foot_therma_sense and reloads; the stored 1
        // and 0 values show as Y and N, and the VPT shows "--".
        reports.thermaSenseLabel.performClick();
        assertEquals("foot_therma_sense", reports.testType);
        TestHost.waitFor(() -> reports.rightSection.getVisibility() == View.VISIBLE && reports.primaryRecycler.getChildCount() == 1);
        assertEquals(Arrays.asList("Left Y N Y Y Y Y --"), shown(reports.primaryRecycler));
        assertEquals(View.VISIBLE, reports.rightLegLayout.getVisibility());

        // rightText brings up the footer, whose logo for this therma-sense data is
        // hot_temp_yellow.
        reports.rightText.performClick();
        TestHost.waitFor(() -> reports.footerSection.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.hot_temp_yellow, logo(reports));
    }

    @Test
    public void offlineListsComeFromTheDatabaseAndTheHeaderStartsANewTest() {
        String mobile = "5550004002";
        // Offline, the screen reads the left-leg vibration row stored locally, shows shareRipple
        // and hides bottomRipple.
        TestHost.offline();
        session("tra-" + mobile + "@example.com", "D" + mobile, mobile);
        stored(mobile, "Left", "foot_vibration");

        TestReportsActivity reports = open(mobile, "false");
        TestHost.waitFor(() -> reports.primaryRecycler.getChildCount() == 1 && reports.rightSection.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Left 20 10 18 20 0 12 16.00"), shown(reports.primaryRecycler));
        assertEquals(View.VISIBLE, reports.shareRipple.getVisibility());
        assertEquals(View.GONE, reports.bottomRipple.getVisibility());

        reports.leftText.performClick();
        TestHost.waitFor(() -> reports.tertiaryRecycler.getChildCount() == 1);
        assertEquals(Arrays.asList("Left 20 10 18 20 0 12 16.00"), shown(reports.tertiaryRecycler));
        reports.rightText.performClick();
        TestHost.waitFor(() -> reports.footerSection.getVisibility() == View.VISIBLE);
        // Here the footer logo is checked against a raw resource id rather than a named drawable.
        assertEquals(0x7f0800d4, logo(reports));

        // The header tap starts TestTypeSelectionActivity and finishes the report screen.
        reports.headerText.performClick();
        Intent next = shadowOf(reports).getNextStartedActivity();
        assertEquals(TestTypeSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(reports.isFinishing());
    }

    @Test
    public void shareSendsTheReportLinkAndDownloadSavesThePdf() throws Exception {
        String mobile = "5550004003";
        serverHolds(mobile);
        TestReportsActivity reports = open(mobile, "false");
        TestHost.waitFor(() -> reports.secondaryRecycler.getChildCount() == 1);

        // dateText shares the report: it starts a chooser around a text/plain send intent whose
        // text is an address on the local test server ending in a numeric .pdf name.
        reports.dateText.performClick();
        TestHost.waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(reports).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).matches("https://127\\.0\\.0\\.1:\\d+/Reports/\\d+\\.pdf"));

        File downloads = reports.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // legTypeView downloads the report: exactly one file with a numeric .pdf name lands in the
        // app's external Downloads folder, and a toast gives its path.
        reports.legTypeView.performClick();
        TestHost.waitFor(() -> downloads.listFiles() != null && downloads.listFiles().length == 1);
        File pdf = downloads.listFiles()[0];
        assertTrue(pdf.getName().matches("\\d+\\.pdf"));
        // ISO-8859-1 maps each byte to one char, so the %PDF check sees the file's raw first
        // bytes.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals("Report saved to " + pdf.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printFillsTheCardAndWritesItsRasterToTheBlePrinterInTwentyByteChunks() throws Exception {
        String mobile = "5550004004";
        serverHolds(mobile);
        TestReportsActivity reports = open(mobile, "false");
        TestHost.waitFor(() -> reports.primaryRecycler.getChildCount() == 1 && reports.secondaryRecycler.getChildCount() == 1);

        // reportView fills the print card from the two rows; the view names do not follow position
        // order, for example valueText22 holds the left P2 and rightPosition4Text the right P4.
        reports.reportView.performClick();
        assertEquals("20 10 18 20 0 12 16.00", String.join(" ", reports.valueText10.getText(), reports.valueText22.getText(), reports.valueText11.getText(),
                reports.valueText12.getText(), reports.valueText13.getText(), reports.valueText14.getText(), reports.valueText15.getText()));
        assertEquals("5 6 7 8 9 10 7.50", String.join(" ", reports.valueText16.getText(), reports.valueText17.getText(), reports.valueText18.getText(),
                reports.rightPosition4Text.getText(), reports.valueText19.getText(), reports.valueText20.getText(), reports.valueText21.getText()));
        assertEquals("Dr Rao Foot Clinic", reports.valueText1.getText() + " " + reports.valueText3.getText());
        assertEquals("Ann Lee", reports.valueText5.getText().toString());
        // TODAY is cut by character position, so a yyyy-MM-dd value is shown as dd-MM-yyyy.
        assertEquals(TODAY.substring(8) + "-" + TODAY.substring(5, 7) + "-" + TODAY.substring(0, 4), reports.valueText7.getText().toString());
        // BORN is tomorrow's date forty years back, so the patient's age is still 39.
        assertEquals("39", reports.valueText8.getText().toString());

        ThermalPrinter printer = new ThermalPrinter("00:11:22:33:47:04", "Printer");
        // Once the printer is chosen, the toast shows its name followed by "Connected. ".
        pickFor(reports, printer);
        assertEquals("PrinterConnected. ", ShadowToast.getTextOfLatestToast());
        // The raster has one row per pixel of the card layout's measured height.
        int height = reports.reportLayout.getMeasuredHeight();
        assertTrue(height > 0);
        // Two seconds of looper time let the print begin.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The expected bytes are an 8-byte header plus 58 bytes per row. The header is 1D 76 30
        // 00, the width 58 as a low and a high byte, then the height as a low and a high byte; a
        // height of 300 gives 44 and 1, and 8 + 58 × 300 = 17408 bytes.
        assertTrue(printer.awaitBytes(8 + 58 * height, 20000));
        byte[] sent = printer.received();
        assertEquals(8 + 58 * height, sent.length);
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0x00, 58, 0, (byte) (height % 256), (byte) (height / 256)}, Arrays.copyOf(sent, 8));
        for (byte[] write : printer.writes()) {
            assertTrue(write.length <= 20);
        }
        // Every write is at most 20 bytes, and the number of writes is the byte total divided by
        // 20 and rounded up: 17408 bytes give (17408 + 19) / 20 = 871 writes.
        assertEquals((sent.length + 19) / 20, printer.writes().size());
    }

    @Test
    public void printingToANamelessDeviceOrOneWithoutThePrintServiceKeepsTheScreen() {
        String mobile = "5550004005";
        serverHolds(mobile);
        TestReportsActivity reports = open(mobile, "false");
        reports.reportView.performClick();
        // A printer with no name still connects, and the toast has null where the name would be.
        pickFor(reports, new ThermalPrinter("00:11:22:33:47:05", null));
        assertEquals("nullConnected. ", ShadowToast.getTextOfLatestToast());

        // disconnectAll drops that printer before the next device is chosen.
        disconnectAll();
        reports.reportView.performClick();
        // A sensor whose name is Printer connects and gives the same toast, and after two seconds
        // of looper time the screen is still open.
        pickFor(reports, new VibrationSensor("00:11:22:33:47:06", "Printer"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("PrinterConnected. ", ShadowToast.getTextOfLatestToast());
        assertFalse(reports.isFinishing());
    }

    @Test
    public void aReportTheServerHasNoDataForIsSaidSoOnShareAndDownload() {
        String mobile = "5550004006";
        // Only the session is set, so the server holds nothing for this number; share shows "No
        // data found." and starts no activity.
        session("tra-" + mobile + "@example.com", "D" + mobile, mobile);
        TestReportsActivity reports = open(mobile, "false");
        reports.dateText.performClick();
        TestHost.waitFor(() -> "No data found.".equals(shownMessage()));
        assertNull(shadowOf(reports).getNextStartedActivity());

        // The latest dialog is dismissed so that the wait below sees the message the download
        // shows.
        ShadowDialog.getLatestDialog().dismiss();
        reports.legTypeView.performClick();
        TestHost.waitFor(() -> "No data found.".equals(shownMessage()));
    }
}

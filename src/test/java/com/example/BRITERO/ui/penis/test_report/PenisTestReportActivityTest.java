/*
 * Robolectric tests of the report screen in its two modes: "test", where the readings passed in
 * are shown as given, and "history", where the day's readings are loaded from the local backend
 * server. Each server test first calls testsOnServer, which signs a doctor in and posts two tests
 * for one patient on DATE. The share and download tests then rely on that data. A second date with
 * no tests covers the empty answer.
 */
package com.example.BRITERO.ui.penis.test_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.example.BRITERO.R;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.ui.penis.PenisScreens;
import com.example.BRITERO.ui.test_type_selection.TestTypeSelectionActivity;
import com.example.BRITERO.utils.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PenisTestReportActivityTest extends PenisScreens {
    /**
     * Both the posted rows and the opened reports use this date, so the server finds tests for it.
     * The share test's "2001-01-01" has none.
     */
    private static final String DATE = "2024-04-04";

    /**
     * Callers pass the mobile first, but newIntent takes the date first. setup() runs the activity
     * through create, start and resume, so its views are filled before the tests read them.
     */
    private static PenisTestReportActivity open(String mob, String date, String from, Position position) {
        return Robolectric.buildActivity(PenisTestReportActivity.class,
                PenisTestReportActivity.newIntent(TestHost.context(), date, mob, "Gus", from, position)).setup().get();
    }

    /** The doctor signs in, and the server holds two tests of the patient taken that day (the second one later). */
    private static void testsOnServer(String mail, String mob) {
        doctor(mail);
        // Only Position1 varies, through %s. The rows get "2" and then "8", so the history test
        // expecting "8" proves the later row of the day is shown.
        String row = "{\"LegType\":\"Left\",\"TestDate\":\"" + DATE + "\",\"PosFromType\":\"Penis\",\"Position1\":\"%s\",\"Position2\":\"4\","
                + "\"Position3\":\"0\",\"Position4\":\"0\",\"Position5\":\"0\",\"Position6\":\"0\",\"Position7\":\"7\",\"VPT\":\"1\"}";
        // The last two arguments are the sign-in pair. The share test later finds them on the
        // server as "mail:DEVICE".
        BackendServer.send("POST", "v2/syncuserhistory", "{\"Users\":[{\"MobileNumber\":\"" + mob + "\",\"FullName\":\"Gus\",\"TestDate\":\""
                + DATE + "\",\"Position\":[" + String.format(row, "2") + "," + String.format(row, "8") + "]}]}", mail, DEVICE);
    }

    /**
     * Only Position1, Position7 and VPT are set, so the assertions check just those three views.
     */
    private static Position readings() {
        Position position = new Position();
        position.setPosition1("3");
        position.setPosition7("5");
        position.setVPT("3.00");
        return position;
    }

    @Test
    public void passedReadingsShowAndTheButtonsLeaveOrStartANewTest() {
        PenisTestReportActivity report = open("7500000001", DATE, "test", readings());
        assertEquals("3", text(report, R.id.position1View));
        assertEquals("5", text(report, R.id.position7View));
        // The VPT string is shown exactly as passed ("3.00"), with no reformatting in test mode.
        assertEquals("3.00", text(report, R.id.vptView));
        // In test mode the button is visible. Tapping it opens the test type chooser with
        // next_screen "test" and the new-task/clear-top flags, and finishes the report.
        assertEquals(View.VISIBLE, report.findViewById(R.id.podDeleteButton).getVisibility());
        report.findViewById(R.id.podDeleteButton).performClick();
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(TestTypeSelectionActivity.class.getName(), screen(chooser));
        assertEquals("test", chooser.getStringExtra("next_screen"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, chooser.getFlags());
        assertTrue(report.isFinishing());

        // Offline with a null position, the history report has nothing to show: the fields stay
        // empty and the button is hidden.
        TestHost.offline();
        report = open("7500000001", DATE, "history", null);
        assertEquals(View.GONE, report.findViewById(R.id.podDeleteButton).getVisibility());
        assertEquals("", text(report, R.id.position1View));
        report.findViewById(R.id.backImage).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void historyReportShowsTheDaysLastTestFromTheServer() {
        testsOnServer("report-history@test", "7500000002");
        PenisTestReportActivity report = open("7500000002", DATE, "history", null);
        // The server load finishes after setup returns, so the test waits until a reading appears.
        TestHost.waitFor(() -> !text(report, R.id.position1View).isEmpty());
        assertEquals("8", text(report, R.id.position1View));
        assertEquals("4", text(report, R.id.position2View));
        // Positions 2 and 7 are identical in both rows ("4" and "7"), so they cannot tell the rows
        // apart; Position1 does that.
        assertEquals("7", text(report, R.id.position7View));
        // The row's own VPT is "1", yet 6.00 is expected. The shown value is therefore not that
        // field copied. Formatting with the default locale keeps the expected text in the same
        // style as the screen's.
        assertEquals(String.format("%.2f", 6f), text(report, R.id.vptView));
        // Once the load ends, the progress dialog must be closed.
        assertFalse(GlobalVar.progressDialog.isShowing());
    }

    @Test
    public void shareSendsTheReportLinkOrSaysThereIsNone() {
        testsOnServer("report-share@test", "7500000003");
        PenisTestReportActivity report = open("7500000003", DATE, "test", readings());
        report.findViewById(R.id.printButton).performClick();
        // The share link is fetched asynchronously, so the test waits for the chooser to be
        // started.
        TestHost.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("report", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("https://127\\.0\\.0\\.1:\\d+/Reports/\\d+\\.pdf"));
        assertTrue(BackendServer.credentials("v2/getShareReport").contains("report-share@test:" + DEVICE));

        // No tests exist on this date, so the share request gets no link. The screen shows "No
        // data found." and starts nothing.
        PenisTestReportActivity empty = open("7500000003", "2001-01-01", "test", readings());
        empty.findViewById(R.id.printButton).performClick();
        TestHost.waitFor(() -> "No data found.".equals(shownMessage()));
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void downloadSavesTheReportPdf() throws Exception {
        testsOnServer("report-download@test", "7500000004");
        PenisTestReportActivity report = open("7500000004", DATE, "test", readings());
        // The surrounding spaces test trimming: the PDF holds "Note: see me" with the ")" that
        // closes its text string right after it.
        type(report, R.id.vptEditText, " see me ");
        report.findViewById(R.id.sendButton).performClick();
        File folder = report.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The toast appears when saving ends, so it serves as the signal that the file exists.
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".pdf"));
        assertEquals(1, saved.length);
        assertEquals("Report saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        // ISO-8859-1 maps every byte to one char, so binary PDF content can be searched as text
        // without decode errors.
        String pdf = new String(Files.readAllBytes(saved[0].toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("Note: see me)"));
        assertFalse(GlobalVar.progressDialog.isShowing());
    }
}

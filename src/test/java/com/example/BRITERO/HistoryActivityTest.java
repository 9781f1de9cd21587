/*
 * Robolectric tests of the test history screen for the current patient. When it opens, it loads
 * local rows filtered by patient, test family and left leg. A date filter from a bottom dialog
 * then swaps in the tests the server holds for that range, or shows a message when there are none
 * or the request fails. Tapping a row opens the report screen for the row's family. The helpers
 * below set the doctor and patient in the session before opening the screen and drive the filter
 * dialog's date pickers.
 */
package com.example.BRITERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.pojo.HistoryPojo;
import com.example.BRITERO.ui.penis.test_report.PenisTestReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui2.HistoryLoadTask;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends PatientScreens {

    /**
     * The screen takes the patient from the session's "cno" value, so it is set before the screen
     * opens.
     */
    private static HistoryActivity open(String mail, String mobile, String type) {
        doctor(mail);
        session().edit().putString("cno", mobile).commit();
        return open(HistoryActivity.class, "test_type", type);
    }

    /** Filters the history by a date range (months 1-12) through the bottom dialog. */
    private static Dialog filter(HistoryActivity history, int fromYear, int fromMonth, int toYear, int toMonth) {
        // Tapping the card opens the filter dialog.
        history.cardView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.test_type_btn).getVisibility());
        // The range runs from the 1st of the start month to the 28th of the end month, so (2024,
        // 1, 2024, 12) gives 1 Jan to 28 Dec 2024.
        pickDate(dialog.findViewById(R.id.date_from_tv), fromYear, fromMonth, 1);
        pickDate(dialog.findViewById(R.id.date_to_tv), toYear, toMonth, 28);
        dialog.findViewById(R.id.history_dialog_filter).performClick();
        return dialog;
    }

    @Test
    public void listsTheLocalLeftFootTestsThenTheServersTestsInADateRange() throws Exception {
        String mail = "history-local@patient.test";
        doctor(mail);
        // Of these five rows only two are HL-1, Foot and left leg (03-01 and 03-05); the right
        // leg, penis and HL-2 rows stay out.
        position("HL-1", "Dev", "2024-03-01T10:00:00", "Left", "foot_vibration", "Foot");
        position("HL-1", "Dev", "2024-03-01T10:00:00", "Right", "foot_vibration", "Foot");
        position("HL-1", "Dev", "2024-03-05T09:00:00", "Left", "foot_monofilament", "Foot");
        position("HL-1", "Dev", "2024-03-07T09:00:00", "Left", "penis", "Penis");
        position("HL-2", "Eva", "2024-03-09T09:00:00", "Left", "foot_vibration", "Foot");
        // Gives the server a test of HL-1 dated 2024-02-02, which only the date filter brings in.
        synced(mail, "HL-1", "Dev", "2024-02-02", "2025-01-01");
        HistoryActivity history = open(mail, "HL-1", "Foot");
        TestHost.waitFor(() -> history.historyItems.size() == 2);
        RecyclerView list = laidOut(history.historyList);
        View first = list.getChildAt(0);
        // Rows are numbered from "1.", and the date is shown without its time.
        assertEquals("1. Dev 2024-03-01", text(first, R.id.tv_index) + " " + text(first, R.id.tv_name) + " " + text(first, R.id.tv_date));
        assertEquals("2024-03-05", text(list.getChildAt(1), R.id.tv_date));

        list.getChildAt(1).findViewById(R.id.card_item).performClick();
        Intent report = shadowOf(history).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
        // A local row opens the report marked as not v2.
        assertEquals("2024-03-05 HL-1 Dev false", report.getStringExtra("date") + " " + report.getStringExtra("number") + " "
                + report.getStringExtra("name") + " " + report.getStringExtra("isV2"));

        // A reload's rows reach the adapter's list on the main thread, not while it is read there.
        position("HL-1", "Dev", "2024-03-06T09:00:00", "Left", "foot_vibration", "Foot");
        // `get()` waits only for the background load; the rows reach the list when the main looper
        // runs.
        new HistoryLoadTask(history, TestHost.db(), "Foot").execute().get();
        assertEquals(2, history.historyItems.size());
        TestHost.idle();
        assertEquals(3, history.historyItems.size());

        // 1 Jan to 28 Dec 2024 covers the server's 2024-02-02 test; applying the filter closes the
        // dialog.
        Dialog dialog = filter(history, 2024, 1, 2024, 12);
        assertFalse(dialog.isShowing());
        TestHost.waitFor(() -> history.historyItems.size() == 1);
        assertEquals("Dev", ((HistoryPojo) history.historyItems.get(0)).getName());
        // The filtered list holds only the server's test, none of the local March rows.
        assertEquals("2024-02-02", text(laidOut(list).getChildAt(0), R.id.tv_date));

        // Nothing falls in 2022, so the empty message shows and the list is cleared.
        filter(history, 2022, 1, 2022, 12);
        TestHost.waitFor(() -> "No data available".equals(shownMessage()));
        assertTrue(history.historyItems.isEmpty());
        // Advances the main looper by a second so the cleared list is laid out again before its
        // children are counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());

        // After this call, the same 2024 filter ends in "Server error".
        serverMoved();
        filter(history, 2024, 1, 2024, 12);
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));
        // Tapping the message text closes the screen.
        history.emptyText.performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void anEmptyHistorySaysSoAndPenisRowsOpenTheirOwnReport() {
        HistoryActivity empty = open("history-empty@patient.test", "HE-1", "Foot");
        TestHost.waitFor(() -> "No data available".equals(shownMessage()));
        assertTrue(empty.historyItems.isEmpty());

        // This date has no time part.
        position("HE-1", "Fay", "2024-04-04", "Left", "penis", "Penis");
        // With the penis family the screen lists the penis row it skipped for the foot family.
        HistoryActivity history = open("history-empty@patient.test", "HE-1", "Penis");
        TestHost.waitFor(() -> history.historyItems.size() == 1);
        laidOut(history.historyList).getChildAt(0).findViewById(R.id.card_item).performClick();
        Intent report = shadowOf(history).getNextStartedActivity();
        // A penis row opens its own report, marked as coming from the history.
        assertEquals(PenisTestReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2024-04-04 HE-1 history", report.getStringExtra("date") + " " + report.getStringExtra("number") + " "
                + report.getStringExtra("from_history"));
    }
}

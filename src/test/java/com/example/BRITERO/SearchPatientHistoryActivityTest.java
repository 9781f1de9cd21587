/*
 * Exercises the report history search, which opens with a date filter dialog and loads its results
 * from the test backend ten at a time. A blank number searches all of the doctor's patients, while
 * a number limits the search to that patient and is shown in the dialog. Tests reach the backend
 * through synced under the doctor mail before the screen opens, then check the validation
 * messages, paging, the extras a chosen row passes on, and the empty and failing server cases.
 */
package com.example.BRITERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SearchPatientHistoryActivityTest extends PatientScreens {

    /**
     * Opens with the title "Reports" and test type Foot; a number of "" searches all patients.
     */
    private static SearchPatientHistoryActivity open(String number) {
        return open(SearchPatientHistoryActivity.class, "title", "Reports", "number", number, "test_type", "Foot");
    }

    /** Sets the range (months 1-12) in the filter dialog and searches. */
    private static void search(Dialog filter, int year, int fromMonth, int toMonth) {
        // The from date is always the 1st and the to date always the 28th, so months 1 to 2 take
        // in Anil's twelve January tests and Bina's February test but not her March one.
        pickDate(filter.findViewById(R.id.tv_from_date), year, fromMonth, 1);
        pickDate(filter.findViewById(R.id.tv_to_date), year, toMonth, 28);
        filter.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void searchesAllPatientsByDateRangeAndPagesThroughTheResults() {
        String mail = "hist-search@patient.test";
        doctor(mail);
        synced(mail, "HS-1", "Anil", days("2023-01", 12));
        synced(mail, "HS-2", "Bina", "2023-02-01", "2023-03-05");
        SearchPatientHistoryActivity history = open("");
        assertEquals("Reports", history.title.getText().toString());
        Dialog filter = ShadowDialog.getLatestDialog();
        // Without a number, the tv_status line stays hidden.
        assertEquals(View.GONE, filter.findViewById(R.id.tv_status).getVisibility());
        filter.findViewById(R.id.btn_search).performClick();
        assertEquals("Please set start date.", shownMessage());
        pickDate(filter.findViewById(R.id.tv_from_date), 2023, 1, 1);
        assertEquals("2023-01-01", ((TextView) filter.findViewById(R.id.tv_from_date)).getText().toString());
        filter.findViewById(R.id.btn_search).performClick();
        assertEquals("Please set end date.", shownMessage());

        // Thirteen tests match. The first page brings ten; laying the list out binds rows up to
        // its end, which loads the remaining three and leaves pageIndex at 2.
        search(filter, 2023, 1, 2);
        assertFalse(filter.isShowing());
        TestHost.waitFor(() -> history.recordsList.size() == 10);
        assertEquals(View.VISIBLE, history.cvHistory.getVisibility());
        // Here tvToDate shows 13 and tvFromDate shows 2, the record total and the number of
        // ten-record pages that total needs.
        assertEquals("13 2", history.tvToDate.getText() + " " + history.tvFromDate.getText());
        RecyclerView list = laidOut(history.rvHistory);
        TestHost.waitFor(() -> history.recordsList.size() == 13);
        laidOut(list);
        idle();
        assertEquals(2, history.pageIndex);
        assertEquals(13, history.recordsList.size());
        View first = list.getChildAt(0);
        // Results are newest first, so Bina's February test leads the list.
        assertEquals("1. Bina 2023-02-01", text(first, R.id.tv_index) + " " + text(first, R.id.tv_name) + " " + text(first, R.id.tv_date));

        // The chosen row opens TestReportsActivity with its date, number and name, isV2 "true",
        // and both thermasense and monofilament "false".
        first.findViewById(R.id.card_item).performClick();
        Intent report = shadowOf(history).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
        for (String[] extra : new String[][]{{"date", "2023-02-01"}, {"number", "HS-2"}, {"name", "Bina"}, {"isV2", "true"}, {"thermasense", "false"},
                {"monofilament", "false"}}) {
            assertEquals(extra[1], report.getStringExtra(extra[0]));
        }
        // Offline, the same tap shows the internet toast.
        offline();
        first.findViewById(R.id.card_item).performClick();
        assertEquals("Please turn On internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneNumbersEmptyRangeSaysNoDataAndAFailedRequestIsShown() {
        String mail = "hist-none@patient.test";
        doctor(mail);
        synced(mail, "HS-9", "Chetan", "2023-05-05");
        SearchPatientHistoryActivity history = open("HS-9");
        // With a number, the dialog names it in tv_status.
        assertEquals("Number: HS-9", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_status)).getText().toString());
        // HS-9 has no test in June, so the server reports no data and the history card stays
        // hidden.
        search(ShadowDialog.getLatestDialog(), 2023, 6, 6);
        TestHost.waitFor(() -> "No data available".equals(shownMessage()));
        assertEquals(View.GONE, history.cvHistory.getVisibility());

        // After serverMoved, the reopened filter still holds the previous from date, and a May
        // search, which would otherwise match, ends in "Server error" with an empty record list.
        serverMoved();
        history.cardSearch.performClick();
        assertEquals("2023-06-01", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_date)).getText().toString());
        search(ShadowDialog.getLatestDialog(), 2023, 5, 5);
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));
        assertEquals(0, history.recordsList.size());
    }
}

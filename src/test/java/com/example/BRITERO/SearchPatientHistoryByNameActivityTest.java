/*
 * Checks the history list by name, which loads all of the doctor's synced tests ten at a time as
 * soon as it opens and can narrow them to a typed name. Twelve tests are synced here, eleven for
 * Gopal and one for Hema, so both the full list and the name search span two pages.
 */
package com.example.BRITERO;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.pojo.HistoryPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SearchPatientHistoryByNameActivityTest extends PatientScreens {

    @Test
    public void listsEveryTestPageByPageThenSearchesByName() {
        String mail = "hist-name@patient.test";
        doctor(mail);
        synced(mail, "HN-1", "Gopal", days("2023-04", 11));
        synced(mail, "HN-2", "Hema", "2023-04-20");
        SearchPatientHistoryByNameActivity search = open(SearchPatientHistoryByNameActivity.class, "test_type", "Foot");
        // The first page holds ten of the twelve, newest first, so Hema's later test comes before
        // Gopal's; laying the list out loads the last two, ending with Gopal's oldest test.
        TestHost.waitFor(() -> search.recordsList.size() == 10);
        assertEquals(12, search.TotalRecordsCount);
        assertEquals("Hema", ((HistoryPojo) search.recordsList.get(0)).getName());
        RecyclerView list = laidOut(search.rvHistory);
        TestHost.waitFor(() -> search.recordsList.size() == 12);
        assertEquals("2023-04-01", ((HistoryPojo) search.recordsList.get(11)).getTestDate());

        // " gop " is trimmed and matched regardless of case; the search restarts at pageIndex 0
        // and brings Gopal's eleven tests, ten at first and one more after layout.
        search.searchBar.setText(" gop ");
        search.tvSearch.performClick();
        TestHost.waitFor(() -> search.recordsList.size() == 10);
        HistoryPojo first = (HistoryPojo) search.recordsList.get(0);
        assertEquals("Gopal HN-1", first.getName() + " " + first.getPhoneNumberV2());
        assertEquals(0, search.pageIndex);
        laidOut(list);
        TestHost.waitFor(() -> search.recordsList.size() == 11);

        // A name with no tests empties the list and shows "No data available"; after serverMoved
        // the same search shows "Server error", and clearText closes the screen.
        search.searchBar.setText("nobody");
        search.tvSearch.performClick();
        TestHost.waitFor(() -> "No data available".equals(shownMessage()));
        assertEquals(0, search.recordsList.size());

        serverMoved();
        search.tvSearch.performClick();
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));
        search.clearText.performClick();
        assertTrue(search.isFinishing());
    }
}

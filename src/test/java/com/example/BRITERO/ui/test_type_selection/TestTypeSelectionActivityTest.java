/*
 * Robolectric tests of the test type chooser, whose list rows start either a device search or a
 * history screen depending on next_screen. The session flag is_andrology adds a second row. Tests
 * tap the rows through their card views and read the intent each tap starts.
 */
package com.example.BRITERO.ui.test_type_selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.HistoryDetailsActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;
import com.example.BRITERO.ui.penis.PenisScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class TestTypeSelectionActivityTest extends PenisScreens {
    private static TestTypeSelectionActivity open(String nextScreen) {
        TestTypeSelectionActivity chooser = Robolectric.buildActivity(TestTypeSelectionActivity.class,
                TestTypeSelectionActivity.createIntent(TestHost.context(), nextScreen)).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        // The list must be measured and laid out before it creates row views. Without this,
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return chooser;
    }

    private static View row(TestTypeSelectionActivity chooser, int row) {
        return ((RecyclerView) chooser.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row).itemView;
    }

    /** Taps a row and returns the screen it starts. */
    private static Intent tap(TestTypeSelectionActivity chooser, int row) {
        row(chooser, row).findViewById(R.id.test_type_card).performClick();
        // Each call takes the intent off the list, so repeated taps each return their own screen.
        return shadowOf(chooser).getNextStartedActivity();
    }

    @Test
    public void theOneRowOpensTheFootDeviceSearch() {
        TestTypeSelectionActivity chooser = open("test");
        // Without is_andrology there is exactly one row.
        assertEquals(1, ((RecyclerView) chooser.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(chooser.getString(R.string.sexual_health_test), ((TextView) row(chooser, 0).findViewById(R.id.test_type_name)).getText().toString());
        Intent search = tap(chooser, 0);
        assertEquals(SearchBLEDevicesActivity.class.getName(), screen(search));
        // In test mode the row starts the device search with fromScreen "foot".
        assertEquals("foot", search.getStringExtra("fromScreen"));
    }

    @Test
    public void theAndrologyRowOpensTheSecondFamily() {
        // With is_andrology set to "TRUE", row 1 is the andrology test.
        session().edit().putString("is_andrology", "TRUE").commit();
        TestTypeSelectionActivity chooser = open("history");
        assertEquals(chooser.getString(R.string.andrology_test), ((TextView) row(chooser, 1).findViewById(R.id.test_type_name)).getText().toString());
        Intent andrology = tap(chooser, 1);
        assertEquals(HistoryDetailsActivity.class.getName(), screen(andrology));
        assertEquals("Penis", andrology.getStringExtra("test_type"));
        // In history mode the rows open history details for "Penis" and "Foot". In test mode row 1
        // opens the search with "penis".
        assertEquals("Foot", tap(chooser, 0).getStringExtra("test_type"));
        Intent search = tap(open("test"), 1);
        assertEquals(SearchBLEDevicesActivity.class.getName(), screen(search));
        assertEquals("penis", search.getStringExtra("fromScreen"));
    }

    @Test
    public void backTitleAndAMissingNextScreenClose() {
        TestTypeSelectionActivity chooser = open("test");
        chooser.findViewById(R.id.backIcon).performClick();
        assertTrue(chooser.isFinishing());
        chooser = open("history");
        assertFalse(chooser.isFinishing());
        // Tapping the title also closes the chooser, like the back icon.
        chooser.findViewById(R.id.titleView).performClick();
        assertTrue(chooser.isFinishing());
        // An intent without next_screen makes the chooser finish.
        assertTrue(Robolectric.buildActivity(TestTypeSelectionActivity.class,
                new Intent(TestHost.context(), TestTypeSelectionActivity.class).putExtra("x", 1)).setup().get().isFinishing());
    }
}

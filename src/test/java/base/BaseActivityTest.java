package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.BRITERO.R;
import com.example.BRITERO.ui.test_type_selection.TestTypeSelectionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.TestHost;

/** The template through a screen of the app: its layout is set, then its views bound, then its listeners set. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @BeforeClass
    public static void host() throws Exception {
        TestHost.start();
    }

    @Test
    public void layoutThenViewsThenListeners() {
        TestTypeSelectionActivity screen = Robolectric.buildActivity(TestTypeSelectionActivity.class,
                TestTypeSelectionActivity.createIntent(TestHost.context(), "patient_login")).setup().get();
        assertSame(screen.findViewById(R.id.recyclerView), screen.recyclerView);
        assertSame(screen.adapter, screen.recyclerView.getAdapter());
        assertEquals(1, screen.adapter.getItemCount());
        assertFalse(screen.isFinishing());
        screen.backIcon.performClick();
        assertTrue(screen.isFinishing());
    }
}

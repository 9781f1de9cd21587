/*
 * Checks the patient home screen. The greeting and the history button depend on whether a foot
 * test is stored for the session's patient, and each control must start the expected next screen.
 * The helper `next` pops one started intent, checks its target, and checks that it carries the
 * key_data parcel. Every click in the navigation test is therefore followed by exactly one pop, in
 * click order.
 */
package com.example.BRITERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends PatientScreens {

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so calling this twice
     * after one click would see a different intent, or none.
     */
    private static Intent next(HomeActivity home, Class<?> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Every screen reached from home must receive the key_data parcel the home screen was
        // opened with.
        assertNotNull(intent.getParcelableExtra("key_data"));
        return intent;
    }

    @Test
    public void greetsThePatientAndOffersHistoryOnceAFootTestIsStored() {
        doctor("home-greet@patient.test");
        // The greeting and the history lookup read the patient's name and number from these two
        // session keys, so they are written before the screen opens.
        session().edit().putString("uname", "Asha").putString("cno", "HOME-1").commit();
        HomeActivity home = open(HomeActivity.class);
        assertEquals("Hi\tAsha,\nWelcome", home.greetingText.getText().toString());
        // With no stored test, the button reads NOT HISTORY YET and a click starts nothing, which
        // the null check confirms.
        assertEquals("NOT HISTORY YET", home.historyButton.getText().toString());
        home.historyButton.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Storing a left-foot vibration result for HOME-1 and opening the screen again turns the
        // greeting into "Welcome back" and the button into VIEW HISTORY.
        position("HOME-1", "Asha", "2024-03-01", "Left", "foot_vibration", "Foot");
        home = open(HomeActivity.class);
        assertEquals("Hi\tAsha,\nWelcome back", home.greetingText.getText().toString());
        assertEquals("VIEW HISTORY", home.historyButton.getText().toString());
        home.historyButton.performClick();
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("Foot", history.getStringExtra("test_type"));
    }

    @Test
    public void startsLegTestsEditsTheProfileAndGoesBackToPatientLogin() {
        doctor("home-nav@patient.test");
        HomeActivity home = open(HomeActivity.class);
        // The left-leg button starts the connection screen with legType Left and isNextleg
        // "visible"; the right-leg button sends legType Right.
        home.button1Text.performClick();
        Intent left = next(home, ConnectionBLEActivity.class);
        assertEquals("Left", left.getStringExtra("legType"));
        assertEquals("visible", left.getStringExtra("isNextleg"));
        home.button2Text.performClick();
        assertEquals("Right", next(home, ConnectionBLEActivity.class).getStringExtra("legType"));

        // The test button opens registration in edit-profile mode.
        home.testButtonText.performClick();
        assertEquals("for_edit_profile", next(home, PatientRegistrationAcivity.class).getStringExtra("status"));

        // The foot icon, the back press and the title all lead back to patient login, and each
        // route pops its own intent.
        home.footIcon.performClick();
        next(home, PatientLoginActivity.class);
        home.onBackPressed();
        next(home, PatientLoginActivity.class);
        home.titleText.performClick();
        next(home, PatientLoginActivity.class);
        assertTrue(home.isFinishing());

        // Built from a bare intent with no key_data extra, the home screen finishes during setup.
        assertTrue(Robolectric.buildActivity(HomeActivity.class, new Intent(TestHost.context(), HomeActivity.class)).setup().get().isFinishing());
    }
}

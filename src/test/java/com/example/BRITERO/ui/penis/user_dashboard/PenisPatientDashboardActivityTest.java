/*
 * Robolectric tests of the patient dashboard: its storage permission request, the greeting and
 * history button that depend on saved tests, and the actions that lead to the test, profile and
 * login screens. Each test starts with a signed-in doctor and a session patient "Eve". The
 * dashboard is opened with a device extra, and every screen it starts must carry the same device
 * forward. Opening always starts the permission screen first, so open() takes that intent off the
 * list before the test checks what the dashboard starts next.
 */
package com.example.BRITERO.ui.penis.user_dashboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.BRITERO.HistoryActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.ui.penis.PenisScreens;
import com.example.BRITERO.ui.penis.test_creation.PenisTestCreationActivity;
import com.example.BRITERO.ui.penis.user_login.PenisPatientLoginActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.dashboard.DashboardHolder;
import ble.BleDevice;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PenisPatientDashboardActivityTest extends PenisScreens {
    /**
     * The flags expected on screens that replace the dashboard's task stack.
     */
    private static final int NEW_TASK_CLEAR_TOP = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
    /**
     * One device per test instance. Tests compare its address with the one in each started intent.
     */
    private final BleDevice device = device();

    @Before
    public void signedIn() {
        TestHost.installProviders();
        // The listener stack is static and outlives a test. Clearing it here means the peek below
        // sees only this dashboard's listener.
        TedPermissionActivity.permissionListenerStack = null;
        doctor("dash@test");
        // commit() writes synchronously, so the dashboard reads Eve and her number when it is
        // created.
        session().edit().putString("uname", "Eve").putString("cno", "7300000001").commit();
    }

    /**
     * Set by each open() to the permission intent that the dashboard started.
     */
    private Intent permission;

    /** Opens the dashboard and takes the permission screen it starts off the list of started screens. */
    private PenisPatientDashboardActivity open() {
        PenisPatientDashboardActivity dashboard = Robolectric.buildActivity(PenisPatientDashboardActivity.class,
                new Intent(TestHost.context(), PenisPatientDashboardActivity.class).putExtra("key_data", device)).setup().get();
        // This must be taken first. Otherwise the next getNextStartedActivity in a test would
        // return the permission screen, not the screen an action started.
        permission = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), screen(permission));
        return dashboard;
    }

    private static BleDevice deviceOf(Intent intent) {
        return intent.getParcelableExtra("key_data");
    }

    @Test
    public void asksForStorageAndGreetsByTestHistory() {
        PenisPatientDashboardActivity dashboard = open();
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permission.getStringArrayExtra("permissions"));
        assertTrue(TedPermissionActivity.permissionListenerStack.peek() instanceof DashboardHolder);
        // After the request, the first-request flag for this permission is stored as false.
        assertFalse(TestHost.context().getSharedPreferences("PREFS_NAME_PERMISSION", 0)
                .getBoolean("IS_FIRST_REQUEST_android.permission.WRITE_EXTERNAL_STORAGE", true));
        // the permission screen answers the dashboard's listener and closes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // With the permission already granted, the permission screen finishes at once and pops the
        // dashboard's listener off the stack.
        assertTrue(Robolectric.buildActivity(TedPermissionActivity.class, permission).setup().get().isFinishing());
        assertTrue(TedPermissionActivity.permissionListenerStack.isEmpty());

        // With no saved test the greeting lacks "back", and the history button does nothing.
        assertEquals("Hi\tEve,\nWelcome", text(dashboard, R.id.greetingText));
        assertEquals("NOT HISTORY YET", text(dashboard, R.id.historyButton));
        dashboard.findViewById(R.id.historyButton).performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // A Penis test saved for this doctor and patient switches the reopened dashboard to its
        // returning-patient texts.
        Position test = new Position();
        test.setDoctorNumber(DOCTOR);
        test.setMobile("7300000001");
        test.setTestDate("2024-05-05");
        test.setLegType("Left");
        test.setPosFromType("Penis");
        db().addPosition(test);
        dashboard = open();
        assertEquals("Hi\tEve,\nWelcome back", text(dashboard, R.id.greetingText));
        assertEquals("VIEW HISTORY", text(dashboard, R.id.historyButton));
        dashboard.findViewById(R.id.historyButton).performClick();
        Intent history = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), screen(history));
        assertEquals("Penis", history.getStringExtra("test_type"));
        assertEquals(NEW_TASK_CLEAR_TOP, history.getFlags());

        // Without the device extra, the dashboard closes itself.
        assertTrue(Robolectric.buildActivity(PenisPatientDashboardActivity.class).setup().get().isFinishing());
    }

    @Test
    public void actionsOpenTestLoginAndProfileAndBackReturnsToLogin() {
        PenisPatientDashboardActivity dashboard = open();
        dashboard.findViewById(R.id.first_action).performClick();
        Intent test = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PenisTestCreationActivity.class.getName(), screen(test));
        assertEquals(NEW_TASK_CLEAR_TOP, test.getFlags());
        assertEquals(device.getAddress(), deviceOf(test).getAddress());

        dashboard.findViewById(R.id.third_action).performClick();
        Intent profile = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PenisPatientRegistrationActivity.class.getName(), screen(profile));
        assertEquals("for_edit_profile", profile.getStringExtra("status"));
        assertEquals(device.getAddress(), deviceOf(profile).getAddress());

        // Back starts login but keeps the dashboard open. The second action starts login and
        // finishes it.
        dashboard.onBackPressed();
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PenisPatientLoginActivity.class.getName(), screen(login));
        assertEquals(device.getAddress(), deviceOf(login).getAddress());
        assertFalse(dashboard.isFinishing());

        dashboard.findViewById(R.id.second_action).performClick();
        login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PenisPatientLoginActivity.class.getName(), screen(login));
        assertEquals(device.getAddress(), deviceOf(login).getAddress());
        assertTrue(dashboard.isFinishing());
    }
}

/*
 * Drives the foot vibration test screen under Robolectric against a simulated BLE sensor. Each
 * test logs a patient in and opens the screen for the left leg with the sensor's address. The
 * sensor then sends readings, and the test checks the position fields, the VPT value, the drawn
 * foot and the tabs. Readings go through the shared sensor field that the two-argument open sets,
 * so a test must call that open before readings. Further tests cover the hand-over between legs,
 * offline and online reports, the test-type prefs, and devices that lack the sensor's service or
 * cannot notify.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ble.BleDevice;
import devices.GattPeripheral;
import devices.VibrationSensor;
import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ConnectionBLEActivityTest extends FootTestSupport {
    /**
     * Set by the two-argument open and reused by readings, so later screens built from the same
     * intent still get this sensor's data.
     */
    private VibrationSensor sensor;

    /** The home screen opens the test with a device not connected yet: the test searches it, connects and subscribes. */
    private ActivityController<ConnectionBLEActivity> open(String mac, String mobile) {
        ActivityController<ConnectionBLEActivity> test = open(sensor = new VibrationSensor(mac, "VPT sensor"), mobile);
        // Checked here so every test starts with the sensor already sending to the screen.
        assertTrue(sensor.notificationsOn());
        return test;
    }

    /**
     * Logs in a patient keyed by the mobile number, then starts the screen as the left leg with
     * the next-leg label visible. The device is wrapped as a scan result with RSSI -55 and an
     * empty scan record, and setup runs the activity up to resume before pickFor is called on it.
     */
    private static ActivityController<ConnectionBLEActivity> open(GattPeripheral device, String mobile) {
        session("cba-" + mobile + "@example.com", "D" + mobile, mobile);
        Intent intent = new Intent(TestHost.context(), ConnectionBLEActivity.class).putExtra("legType", "Left")
                .putExtra("isNextleg", "visible").putExtra("key_data", new BleDevice(device.device, -55, new byte[0], 0));
        ActivityController<ConnectionBLEActivity> test = Robolectric.buildActivity(ConnectionBLEActivity.class, intent).setup();
        pickFor(test.get(), device);
        return test;
    }

    /** The sensor sends one test; the foot image is drawn 100 ms later. */
    private void readings(int... values) {
        sensor.sendReadings(23, values);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Joins the six position texts and the VPT text with List.toString, so cleared fields read as
     * [, , , , , , ].
     */
    private static String positions(ConnectionBLEActivity test) {
        return Arrays.asList(test.positionView1.getText(), test.positionView2.getText(), test.positionView3.getText(), test.positionView4.getText(),
                test.positionView5.getText(), test.positionView6.getText(), test.vptView.getText()).toString();
    }

    @Test
    public void connectsDecodesBothFrameSizesRendersTheFootSwitchesTabsAndResets() {
        ConnectionBLEActivity test = open("00:11:22:33:45:01", "5550001001").get();
        assertEquals(test.getString(R.string.foot_vibration), test.statusTextView.getText().toString());
        // The left-leg screen shows the left leg image while the label names the other leg, the
        // one it hands over to.
        assertEquals("RIGHT LEG", test.legLabel.getText().toString());
        assertEquals(View.VISIBLE, test.legLabel.getVisibility());
        assertEquals(R.drawable.left_leg, shadowOf(test.legImage.getDrawable()).getCreatedFromResId());

        readings(20, 10, 18, 20, 0, 12);
        // The expected VPT matches the mean of the non-zero readings: 20+10+18+20+12 = 80 over
        // five values gives 16.00, with the zero position left out.
        assertEquals("[20, 10, 18, 20, 0, 12, 16.00]", positions(test));
        assertTrue(test.statusView.getText().toString().startsWith("50510524848"));
        assertTrue(test.testTaken);
        Bitmap foot = ((BitmapDrawable) test.indicatorImage.getDrawable()).getBitmap();
        assertEquals(400, foot.getWidth());
        assertEquals(500, foot.getHeight());
        assertEquals(View.VISIBLE, test.resultLayout.getVisibility());
        assertEquals(View.VISIBLE, test.resultLayoutB.getVisibility());
        assertEquals(View.INVISIBLE, test.startLayout.getVisibility());

        // The first Reset only switches to the A tab and turns its own text white; Report switches
        // back and turns it black, so nothing is cleared yet.
        test.resetButtonView.performClick();
        assertEquals(View.VISIBLE, test.resultLayoutA.getVisibility());
        assertEquals(View.INVISIBLE, test.resultLayout.getVisibility());
        assertEquals(test.getColor(R.color.white), test.resetButtonView.getCurrentTextColor());
        test.reportButtonView.performClick();
        assertEquals(View.VISIBLE, test.resultLayout.getVisibility());
        assertEquals(test.getColor(R.color.black), test.resetButtonView.getCurrentTextColor());

        test.resetButtonView.performClick();
        // Only the second Reset, confirmed by tapping the Reset button, clears the fields and the
        // taken flag.
        tap(test, "Reset");
        assertEquals("[, , , , , , ]", positions(test));
        assertFalse(test.testTaken);
        assertEquals(View.VISIBLE, test.startLayout.getVisibility());

        // A reading past three digits comes as a 40-byte frame.
        readings(70, 1, 2, 3, 4, 5);
        // Here all six count: 70+1+2+3+4+5 = 85, and 85 / 6 = 14.17.
        assertEquals("[70, 1, 2, 3, 4, 5, 14.17]", positions(test));
    }

    @Test
    public void eachLegIsSavedUnderItsOwnLegAndBackOnTheFirstLegTheOfflineReportOpensTheReports() {
        String mobile = "5550001002";
        ActivityController<ConnectionBLEActivity> first = open("00:11:22:33:45:02", mobile);
        ConnectionBLEActivity left = first.get();
        // Before any reading the label only warns and opens nothing.
        left.legLabel.performClick();
        assertEquals("Please Take Test First.", ShadowToast.getTextOfLatestToast());
        readings(20, 10, 18, 20, 0, 12);
        left.legLabel.performClick();
        Intent next = shadowOf(left).getNextStartedActivity();
        assertEquals("Right", next.getStringExtra("legType"));
        assertEquals("hide", next.getStringExtra("isNextleg"));
        // Pausing and stopping without destroying keeps the left screen, so it can be restarted
        // later in this test.
        first.pause().stop();

        ActivityController<ConnectionBLEActivity> second = Robolectric.buildActivity(ConnectionBLEActivity.class, next).setup();
        ConnectionBLEActivity right = second.get();
        // The right-leg screen holds a wake lock while open and releases it on destroy; with
        // isNextleg set to hide, its leg label is gone.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(View.GONE, right.legLabel.getVisibility());
        assertEquals(R.drawable.right_leg, shadowOf(right.legImage.getDrawable()).getCreatedFromResId());
        readings(5, 6, 7, 8, 9, 10);
        right.nextLegButton.performClick();
        assertTrue(right.isFinishing());
        second.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Destroying the last screen also disconnects the sensor.
        assertFalse(sensor.isConnected());

        // Back on the left screen and offline, Report saves both legs; each row ends with 0 for
        // not synced, and the right leg's 5..10 gives 45 / 6 = 7.50.
        first.restart().resume();
        TestHost.offline();
        tap(left, "Report");
        assertEquals(Arrays.asList("Left foot_vibration 20 10 18 20 0 12 16.00 0", "Right foot_vibration 5 6 7 8 9 10 7.50 0"),
                rows(mobile));
        assertEquals("0", uploadStatus(mobile));
        Intent report = shadowOf(left).getNextStartedActivity();
        assertEquals(TestReportsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(TODAY, report.getStringExtra("date"));
        assertEquals(mobile, report.getStringExtra("number"));
        assertEquals("Pat " + mobile, report.getStringExtra("name"));
        assertEquals("true", report.getStringExtra("isTest"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, report.getFlags());
    }

    @Test
    public void onlineReportUploadsTheLegsMarksThemSyncedAndSignsInBeforeOpeningTheReports() {
        String mobile = "5550001003";
        ConnectionBLEActivity test = open("00:11:22:33:45:03", mobile).get();
        readings(20, 10, 18, 20, 0, 12);
        int signIns = BackendServer.signIns().size();
        tap(test, "Report");
        // The upload and sign-in finish later than the tap, so the test waits until a screen is
        // queued before checking.
        TestHost.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);

        assertEquals(signIns + 1, BackendServer.signIns().size());
        assertEquals(TestReportsActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        // After the upload the only row for this patient ends with 1, marked synced, and the
        // server holds the left leg under Foot-Vibration.
        assertEquals(Arrays.asList("Left foot_vibration 20 10 18 20 0 12 16.00 1"), rows(mobile));
        assertEquals("1", uploadStatus(mobile));
        JsonObject row = uploaded(mobile, "Left", "Foot-Vibration");
        assertEquals("18", row.get("Position3").getAsString());
        assertEquals("16.00", row.get("VPT").getAsString());
    }

    @Test
    public void monofilamentAndThermaSensePrefsNameTheTestAndTakeTheReportToTheirScreens() {
        ConnectionBLEActivity test = open("00:11:22:33:45:04", "5550001004").get();
        // The prefs change after the first screen opened, so a fresh screen is built from the same
        // intent to pick them up; readings from the same sensor still reach it.
        session().edit()
                .putString("is_therma_sense", "true").commit();
        Intent again = test.getIntent();
        ConnectionBLEActivity therma = Robolectric.buildActivity(ConnectionBLEActivity.class, again).setup().get();
        assertEquals(therma.getString(R.string.thermasense_test), therma.statusTextView.getText().toString());
        readings(20, 10, 18, 20, 0, 12);
        tap(therma, "Report");
        Intent next = shadowOf(therma).getNextStartedActivity();
        assertEquals(ThermasenseConnectionBLEActivity.class.getName(), next.getComponent().getClassName());
        // The ThermaSense screen gets the same device, passed on under key_data.
        assertEquals("00:11:22:33:45:04", ((BleDevice) next.getParcelableExtra("key_data")).getAddress());

        // is_therma_sense is still true here, so with both flags set the monofilament one decides
        // the label and the report target.
        session().edit()
                .putString("is_monofilament", "true").commit();
        ConnectionBLEActivity mono = Robolectric.buildActivity(ConnectionBLEActivity.class, again).setup().get();
        assertEquals(mono.getString(R.string.vpt_test), mono.statusTextView.getText().toString());
        readings(20, 10, 18, 20, 0, 12);
        tap(mono, "Report");
        assertEquals(MonofilamentConnectionBLEActivity.class.getName(), shadowOf(mono).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeviceWithoutTheSensorServiceIsReportedAndTheSearchOpensAgain() {
        // The device offers only a service with a random UUID, not the sensor's.
        ConnectionBLEActivity test = open(new GattPeripheral("00:11:22:33:45:06", "Other device",
                new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY)) {
        }, "5550001006").get();
        assertEquals("Please Connect Ayati Device.", ShadowToast.getTextOfLatestToast());
        assertEquals(SearchBLEDevicesActivity.class.getName(), shadowOf(test).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aSensorWhoseNotificationsCannotBeTurnedOnIsReportedAndTheSearchOpensAgain() {
        // The service and characteristic carry the sensor's UUIDs, but the characteristic is built
        // with no descriptors added.
        BluetoothGattService service = new BluetoothGattService(VibrationSensor.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(VibrationSensor.CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ));
        ConnectionBLEActivity test = open(new GattPeripheral("00:11:22:33:45:05", "VPT sensor", service) {
        }, "5550001005").get();
        assertEquals("Please Connect Ayati Device.", ShadowToast.getTextOfLatestToast());
        Intent search = shadowOf(test).getNextStartedActivityForResult().intent;
        assertEquals(SearchBLEDevicesActivity.class.getName(), search.getComponent().getClassName());
        // The search is reopened for the same patient flow and the same leg.
        assertEquals("Patient", search.getStringExtra("fromScreen"));
        assertEquals("Left", search.getStringExtra("legType"));
    }

    /** The server holds no report under the patient's id: it says so, and no sign-in or download follows. */
    @Test
    public void aReportTheServerHasNoDataForIsSaidSo() {
        String mobile = "5550001020";
        ConnectionBLEActivity test = open("00:11:22:33:45:20", mobile).get();
        // The patient id is set after the screen opened and before the report is asked for.
        session().edit().putString("patient_id", "A-" + mobile).commit();
        readings(20, 10, 18, 20, 0, 12);
        int signIns = BackendServer.signIns().size();
        tap(test, "Report");
        TestHost.waitFor(() -> "No data found.".equals(shownMessage()));
        assertEquals(signIns, BackendServer.signIns().size());
        assertTrue(shadowOf(test).peekNextStartedActivity() == null);
    }
}

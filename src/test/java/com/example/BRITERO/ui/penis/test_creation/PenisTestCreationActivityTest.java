/*
 * Exercises the penis vibration-test creation screen against a simulated VPT sensor linked through
 * the app's shared BLE manager. Before each test the manager is configured and the sensor
 * connected, and after each test every pooled connection is dropped. The tests send sensor frames
 * and check the six position views and the VPT, the reset, and the hand-off to the device search
 * when no usable link exists. They also cover saving on report or back, the upload that follows
 * when online and its failure path, and that destroying the screen closes the link.
 */
package com.example.BRITERO.ui.penis.test_creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.pojo.TestReportPojo;
import com.example.BRITERO.ui.penis.PenisScreens;
import com.example.BRITERO.ui.penis.test_report.PenisTestReportActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.sync.DeviceStateListener;
import ble.AppRegistry;
import ble.BleDevice;
import ble.BleException;
import ble.BleManager;
import connection.BleConnection;
import connection.GattCallback;
import devices.VibrationSensor;
import pool.ConnectionPool;
import server.BackendServer;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PenisTestCreationActivityTest extends PenisScreens {
    /**
     * Today's date in the form the saved rows and the report intent carry, used to find the tests
     * written during a run.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    private VibrationSensor sensor;
    private BleDevice device;

    /** The sensor, connected through the BLE replacement as the device search leaves it. */
    @Before
    public void connectedSensor() {
        // The manager is a shared registry object, so its context, adapter and pool are assigned
        // directly; each test's connection lives in this fresh pool.
        BleManager manager = AppRegistry.bleManager;
        manager.context = BriteroApp.instance;
        manager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        manager.connectionPool = new ConnectionPool(10);
        manager.maxConnections = 0;
        manager.operationTimeout = 0;
        sensor = new VibrationSensor("AA:BB:CC:00:00:01", "VPT sensor");
        // The test device wraps the simulated sensor's Bluetooth device, so the screen handed this
        // device talks to that sensor.
        device = new BleDevice(sensor.device, -40, new byte[0], 0);
        // The callback does nothing. Whether the link came up is read from the manager once the
        // looper has run.
        new BleConnection(device).connect(device, new GattCallback() {
            public void onStartConnect() { }
            public void onConnectFail(BleDevice d, BleException e) { }
            public void onConnectSuccess(BleDevice d, BluetoothGatt g, int status) { }
            public void onDisConnected(boolean byUser, BleDevice d, BluetoothGatt g, int status) { }
        }, 0);
        // Connection callbacks are posted to the main looper and run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isConnected(device));
    }

    @After
    public void disconnect() {
        // Disconnecting every pooled link keeps a connection from one test out of the next. The
        // cast relies on the pool holding BleConnection objects.
        for (Object connection : AppRegistry.bleManager.connectionPool.getConnections()) {
            ((BleConnection) connection).disconnect();
        }
        AppRegistry.bleManager.context = null; // the next device search sets the manager up for its own app
    }

    /**
     * Hands the device to the screen under "key_data", then idles the looper so the notification
     * subscription is in place before readings are sent.
     */
    private ActivityController<PenisTestCreationActivity> open(BleDevice with) {
        ActivityController<PenisTestCreationActivity> controller = Robolectric.buildActivity(PenisTestCreationActivity.class,
                new Intent(TestHost.context(), PenisTestCreationActivity.class).putExtra("key_data", with)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A patient of a signed-in doctor, in the session and the database, with the doctor's row the upload also reads. */
    private static void patientInSession(String mob) {
        patientWithoutDoctorRow(mob);
        insertDoctor("create-" + mob + "@test", DOCTOR, DEVICE, "1");
    }

    /** The patient, marked as uploaded. */
    private static void patientWithoutDoctorRow(String mob) {
        // Starting the patient at upload status "1" lets the tests tell when saving a test resets
        // it to "0" and when an upload sets it back to "1".
        doctor("create-" + mob + "@test");
        patient(mob, "Finn", "1960-01-01", "Prediabetes");
        session().edit().putString("uname", "Finn").putString("cno", mob).putString("patient_id", "1").commit();
        db().updatePatientUploadStatus(DOCTOR, mob, "1");
    }

    private static ArrayList<TestReportPojo> savedTests(String mob) {
        return db().getPositionsByDate(mob, TODAY);
    }

    @Test
    public void sensorFramesFillTheSixPositionsAndVptAndResetClearsThem() {
        PenisTestCreationActivity create = open(device).get();
        assertTrue(sensor.notificationsOn());
        // Positions 1 to 6 take the six values after the first number. VPT is the mean of the
        // non-zero ones: (10 + 12 + 14 + 16 + 18) / 5 = 14.00. Position 4 shows its 0 rather than
        // blank.
        sensor.sendReadings(23, 10, 12, 0, 14, 16, 18);
        String[] shown = {"10", "12", "0", "14", "16", "18"};
        int[] ids = {R.id.position1View, R.id.position2View, R.id.position3View, R.id.position4View, R.id.position5View, R.id.position6View};
        for (int i = 0; i < 6; i++) {
            assertEquals(shown[i], text(create, ids[i]));
        }
        // No frame value reaches position 7, whose view stays empty.
        assertEquals("", text(create, R.id.position7View));
        assertEquals(String.format("%.2f", 14f), text(create, R.id.vptView));
        // The waiting animation hides once readings arrive and shows again after a reset.
        assertEquals(View.INVISIBLE, create.findViewById(R.id.gifView).getVisibility());

        create.findViewById(R.id.reset_button).performClick();
        for (int id : ids) {
            assertEquals("", text(create, id));
        }
        assertEquals("", text(create, R.id.vptView));
        assertEquals(View.VISIBLE, create.findViewById(R.id.gifView).getVisibility());

        // a four-digit frame after the reset
        sensor.sendReadings(45, 70, 0, 0, 0, 0, 30);
        assertEquals("70", text(create, R.id.position1View));
        assertEquals("30", text(create, R.id.position6View));
        // Only 70 and 30 are non-zero, so (70 + 30) / 2 = 50.00.
        assertEquals(String.format("%.2f", 50f), text(create, R.id.vptView));

        // readings of zero alone give a VPT of zero
        create.findViewById(R.id.reset_button).performClick();
        sensor.sendReadings(23, 0, 0, 0, 0, 0, 0);
        // An all-zero frame still shows 0.00 rather than leaving the VPT blank.
        assertEquals(String.format("%.2f", 0f), text(create, R.id.vptView));
    }

    @Test
    public void withoutAConnectedDeviceTheSearchOpensAndItsResultSubscribes() {
        // Built with no device extra, the screen starts the device search for a result at once.
        PenisTestCreationActivity create = Robolectric.buildActivity(PenisTestCreationActivity.class).setup().get();
        Intent search = shadowOf(create).getNextStartedActivity();
        assertEquals(SearchBLEDevicesActivity.class.getName(), screen(search));
        assertEquals("Patient", search.getStringExtra("fromScreen"));
        // Robolectric keeps for-result starts in their own queue, so the request code can still be
        // read after the plain queue gave up this intent.
        assertEquals(111, shadowOf(create).getNextStartedActivityForResult().requestCode);

        // The manager holds no link to this device, so opening the screen with it also starts the
        // search.
        BleDevice stranger = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:09"), -40, new byte[0], 0);
        create = open(stranger).get();
        search = shadowOf(create).getNextStartedActivity();
        assertEquals(SearchBLEDevicesActivity.class.getName(), screen(search));

        // a device handed back without a link is reported and searched for again
        shadowOf(create).receiveResult(search, android.app.Activity.RESULT_OK, new Intent().putExtra("key_data", stranger));
        shadowOf(Looper.getMainLooper()).idle();
        // The connect-device toast appears and the search is started again.
        assertEquals("Please Connect Contoso Device.", ShadowToast.getTextOfLatestToast());
        assertEquals(SearchBLEDevicesActivity.class.getName(), screen(shadowOf(create).getNextStartedActivity()));

        // the search hands back the connected sensor
        shadowOf(create).receiveResult(search, android.app.Activity.RESULT_OK, new Intent().putExtra("key_data", device));
        shadowOf(Looper.getMainLooper()).idle();
        // After the result, notifications on the connected sensor turn on and the next frame
        // reaches the views.
        assertTrue(sensor.notificationsOn());
        sensor.sendReadings(23, 10, 0, 0, 0, 0, 0);
        assertEquals("10", text(create, R.id.position1View));

        // the sensor stops notifying: the user is told and sent to the search again
        new DeviceStateListener(create).onFailure();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Connect Contoso Device.", ShadowToast.getTextOfLatestToast());
        assertEquals(SearchBLEDevicesActivity.class.getName(), screen(shadowOf(create).getNextStartedActivity()));
    }

    @Test
    public void reportWithoutReadingsOnlyAsksForThem() {
        patientInSession("7400000001");
        PenisTestCreationActivity create = open(device).get();
        // No frame has been received, so every position is still empty when report is pressed.
        create.findViewById(R.id.report_button).performClick();
        assertEquals(create.getString(R.string.missing_fields_message), ShadowToast.getTextOfLatestToast());
        assertTrue(savedTests("7400000001").isEmpty());
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void reportOfflineSavesTheTestAndOpensItsReport() {
        patientInSession("7400000002");
        // Offline, the report button saves locally and opens the report at once with no upload.
        TestHost.offline();
        PenisTestCreationActivity create = open(device).get();
        sensor.sendReadings(23, 10, 12, 0, 14, 16, 18);
        create.findViewById(R.id.report_button).performClick();

        ArrayList<TestReportPojo> saved = savedTests("7400000002");
        assertEquals(1, saved.size());
        assertEquals("Penis", saved.get(0).getPosFromType());
        assertEquals("Left", saved.get(0).getLegType());
        assertEquals("12", saved.get(0).getPosition2());
        assertEquals(text(create, R.id.vptView), saved.get(0).getVPT());
        // The patient lookup takes the birth year of the date of birth set in patient(); status
        // "0" shows the saved test is not uploaded yet.
        assertEquals("0", db().getRegisterPatient("7400000002", "1960", DOCTOR).getUploadStatus());
        Intent report = shadowOf(create).getNextStartedActivity();
        assertEquals(PenisTestReportActivity.class.getName(), screen(report));
        assertEquals(TODAY, report.getStringExtra("date"));
        assertEquals("7400000002", report.getStringExtra("number"));
        // Besides the date and number, the report receives the readings as a Position extra, so
        // position 6 is the frame's 18.
        assertEquals("test", report.getStringExtra("from_history"));
        assertEquals("18", ((Position) report.getSerializableExtra("position")).getPosition6());
    }

    @Test
    public void reportOnlineUploadsTheTestThenOpensItsReport() {
        patientInSession("7400000003");
        PenisTestCreationActivity create = open(device).get();
        sensor.sendReadings(23, 21, 22, 0, 24, 25, 26);
        create.findViewById(R.id.report_button).performClick();
        // The upload is asynchronous, so the test waits for the report start rather than reading
        // it at once.
        TestHost.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);

        Intent report = shadowOf(create).getNextStartedActivity();
        assertEquals(PenisTestReportActivity.class.getName(), screen(report));
        assertEquals("7400000003", report.getStringExtra("number"));
        assertEquals("24", ((Position) report.getSerializableExtra("position")).getPosition4());
        // The sync call must have been made with the doctor's mail and device number as
        // credentials.
        assertTrue(BackendServer.credentials("v2/syncuserhistory").contains("create-7400000003@test:" + DEVICE));
        boolean uploaded = false;
        // JsonElement.toString keeps the quotes around string values, hence the escaped quotes.
        // Any one matching server row is enough.
        for (JsonObject row : BackendServer.tests()) {
            uploaded |= (row.get("Position1") + "," + row.get("Position6") + "," + row.get("TestDate") + "," + row.get("PosFromType") + "," + row.get("LegType"))
                    .equals("\"21\",\"26\",\"" + TODAY + "\",\"Penis\",\"Left\"");
        }
        assertTrue(uploaded);
        assertEquals("1", db().getRegisterPatient("7400000003", "1960", DOCTOR).getUploadStatus());
    }

    @Test
    public void reportOnlineShowsTheUploadErrorAndStays() {
        // without the doctor's row the upload carries no patient, and the server refuses it
        patientWithoutDoctorRow("7400000005");
        PenisTestCreationActivity create = open(device).get();
        sensor.sendReadings(23, 10, 0, 0, 0, 0, 0);
        create.findViewById(R.id.report_button).performClick();
        // The test waits for the dialog message instead of a started screen, because a refused
        // upload starts nothing.
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));
        assertNull(shadowOf(create).getNextStartedActivity());
        // The refused upload leaves the status at "0", as the save set it.
        assertEquals("0", db().getRegisterPatient("7400000005", "1960", DOCTOR).getUploadStatus());
    }

    @Test
    public void backSavesReadingsAndLeavingDisconnects() {
        patientInSession("7400000004");
        ActivityController<PenisTestCreationActivity> controller = open(device);
        // Back with no readings writes no row.
        controller.get().onBackPressed();
        assertTrue(savedTests("7400000004").isEmpty());

        // A second screen opens on the same still-connected sensor, and one frame gives it a row
        // to save.
        controller = open(device);
        sensor.sendReadings(23, 10, 0, 0, 0, 0, 0);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertEquals("10", savedTests("7400000004").get(0).getPosition1());
        // Destroying the screen ends the link, which shows both on the sensor and in the manager.
        controller.pause().stop().destroy();
        assertFalse(sensor.isConnected());
        assertFalse(AppRegistry.bleManager.isConnected(device));
    }
}

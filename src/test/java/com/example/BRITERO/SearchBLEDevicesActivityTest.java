/*
 * Drives the Bluetooth device search screen under Robolectric, with simulated sensors advertising
 * and connecting through the shadowed Bluetooth adapter. Each test opens the screen through the
 * local open helper with a fromScreen value. With "Patient", Connect hands the chosen device back
 * as the activity result. With "foot", the screen lists devices that are already connected and its
 * Connect forwards to the patient login. The tests cover the permission, Bluetooth and location
 * checks that gate a scan, the ten-second scan window, the connection timeout and the removal of
 * connected rows; a device connected on one screen is still listed by the next screen opened in
 * the same test.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.BRITERO.application.BriteroApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ble.BleDevice;
import scan.ScanController;
import devices.VibrationSensor;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SearchBLEDevicesActivityTest extends FootTestSupport {
    /**
     * Builds the launch intent the search screen reads; legType and isNextleg are only carried
     * through, and they come back unchanged in the result intent after a connect, as the second
     * test checks.
     */
    private static SearchBLEDevicesActivity open(String fromScreen) {
        Intent intent = new Intent(TestHost.context(), SearchBLEDevicesActivity.class).putExtra("fromScreen", fromScreen)
                .putExtra("legType", "Left").putExtra("isNextleg", "visible");
        return Robolectric.buildActivity(SearchBLEDevicesActivity.class, intent).setup().get();
    }

    @Test
    public void titleTapAsksForLocationScansListsTheSensorAndStopsAfterTenSeconds() {
        // Location starts denied, so the first title tap must ask for it instead of scanning.
        shadowOf(BriteroApp.instance).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchBLEDevicesActivity search = open("Patient");
        assertEquals(search.getString(R.string.scanningforBLEDevices), search.title.getText().toString());

        search.title.performClick();
        // The permission request goes out with request code 2, and the test answers it by hand
        // with that same code, because the shadow only records the request and does not call back.
        assertEquals(2, shadowOf(search).getLastRequestedPermission().requestCode);
        shadowOf(BriteroApp.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        search.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(search.getString(R.string.stop_scan), search.title.getText().toString());
        assertEquals(View.VISIBLE, search.imageView.getVisibility());

        VibrationSensor sensor = new VibrationSensor("00:11:22:33:44:01", "VPT sensor");
        // Two advertisements from one address collapse into a single row, and that row keeps the
        // first signal strength, -61, not the later -62.
        sensor.advertise(-61);
        sensor.advertise(-62);
        ListView list = search.findViewById(R.id.list_device);
        TestHost.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("VPT sensor", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        assertEquals("00:11:22:33:44:01", ((TextView) row.findViewById(R.id.device_mac)).getText().toString());
        assertEquals("-61", ((TextView) row.findViewById(R.id.device_rssi)).getText().toString());

        // Advancing the main looper by ten seconds reaches the scan's time limit: the title
        // returns to start_scan, the spinner hides and the found device stays in the adapter.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(search.getString(R.string.start_scan), search.title.getText().toString());
        assertEquals(View.INVISIBLE, search.imageView.getVisibility());
        assertEquals(1, search.deviceAdapter.getCount());

        // A tap while scanning stops the scan.
        search.title.performClick();
        // After the timed stop the title reads start_scan, so this tap starts a fresh scan and the
        // next tap stops it, leaving the controller's scanState at 1.
        idle();
        assertEquals(search.getString(R.string.stop_scan), search.title.getText().toString());
        search.title.performClick();
        idle();
        assertEquals(search.getString(R.string.start_scan), search.title.getText().toString());
        assertEquals(1, ScanController.scanState.state);
    }

    @Test
    public void connectReturnsTheDeviceToTheTestScreenAndAConnectedDeviceOpensThePatientLogin() {
        VibrationSensor sensor = new VibrationSensor("00:11:22:33:44:02", "VPT sensor");
        SearchBLEDevicesActivity search = open("Patient");
        // Because fromScreen is "Patient", connecting ends the screen with a result whose key_data
        // is the chosen device.
        connect(search, sensor);
        assertTrue(sensor.isConnected());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("00:11:22:33:44:02", ((BleDevice) result.getParcelableExtra("key_data")).getAddress());
        assertEquals("Left", result.getStringExtra("legType"));
        assertEquals("visible", result.getStringExtra("isNextleg"));

        // A second search lists the connected device at once; its Connect goes on to the patient login.
        SearchBLEDevicesActivity foot = open("foot");
        ListView connected = foot.findViewById(R.id.list_device);
        TestHost.waitFor(() -> connected.getChildCount() == 1);
        assertEquals(0xFF27B570, ((TextView) connected.getChildAt(0).findViewById(R.id.device_name)).getCurrentTextColor());
        connected.getChildAt(0).findViewById(R.id.device_connect).performClick();
        Intent login = shadowOf(foot).getNextStartedActivity();
        assertEquals(PatientLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("00:11:22:33:44:02", ((BleDevice) login.getParcelableExtra("key_data")).getAddress());
        assertEquals(0, foot.deviceAdapter.getCount());
    }

    @Test
    public void twoConnectedDevicesSideBySideAreBothRemoved() {
        // The first screen leaves device 04 connected, so the second screen's list holds that row
        // at index 0 and the newly advertised 05 at index 1 once the scan reports it.
        connect(open("Patient"), new VibrationSensor("00:11:22:33:44:04", "VPT sensor"));
        SearchBLEDevicesActivity search = open("Patient");
        search.title.performClick();
        idle();
        new VibrationSensor("00:11:22:33:44:05", "VPT sensor").advertise(-60);
        ListView list = search.findViewById(R.id.list_device);
        TestHost.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.device_connect).performClick();
        // Connecting 05 finishes the screen; a "foot" screen then shows both connected devices,
        // and removeConnectedDevices clears both of them.
        TestHost.waitFor(search::isFinishing);
        SearchBLEDevicesActivity foot = open("foot");
        assertEquals(2, foot.deviceAdapter.getCount());
        foot.deviceAdapter.removeConnectedDevices();
        assertEquals(0, foot.deviceAdapter.getCount());
    }

    @Test
    public void aDeviceThatNeverAnswersFailsToConnectAfterTheTimeoutAndOneRetry() {
        SearchBLEDevicesActivity search = open("Patient");
        search.title.performClick();
        idle();
        BluetoothDevice silent = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:03");
        // The silent device is fed straight into every registered LE scan callback rather than
        // through a simulated sensor, so nothing ever answers the connect; looping over a copy
        // keeps the loop unaffected if a callback changes the registered set.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(silent, -70, new byte[0]);
        }
        ListView list = search.findViewById(R.id.list_device);
        TestHost.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.device_connect).performClick();
        assertTrue(search.progressDialog.isShowing());
        // At 44 seconds the progress dialog is still up; one more second brings the connect_fail
        // toast and closes the dialog while the screen stays open, so the wait before failure is
        // 45 seconds.
        ShadowLooper.idleMainLooper(44, TimeUnit.SECONDS);
        assertTrue(search.progressDialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(search.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(search.progressDialog.isShowing());
        assertFalse(search.isFinishing());
    }

    @Test
    public void scanNeedsBluetoothOnAndOffersTheLocationSettingsWhenGpsIsOff() {
        // With Bluetooth off, the tap only shows the "Please turn on Bluetooth." toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SearchBLEDevicesActivity search = open("Patient");
        search.title.performClick();
        assertEquals("Please turn on Bluetooth.", ShadowToast.getTextOfLatestToast());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With Bluetooth on but the GPS provider off, the tap shows the enable-location dialog,
        // whose positive button opens the location settings for a result with request code 1; the
        // title stays at scanningforBLEDevices.
        shadowOf((LocationManager) search.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        search.title.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(search.getString(R.string.enable_location_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(1, settings.requestCode);
        assertEquals(search.getString(R.string.scanningforBLEDevices), search.title.getText().toString());
        // Back from the settings with GPS on, the scan starts.
        shadowOf((LocationManager) search.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The settings screen returns RESULT_CANCELED, yet the scan starts once GPS has been
        // switched on.
        shadowOf(search).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(search.getString(R.string.stop_scan), search.title.getText().toString());
    }
}

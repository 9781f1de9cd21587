package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Registerdata;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.version.SettingsStore;
import ble.AppRegistry;
import connection.BleConnection;
import devices.GattPeripheral;
import scan.ScanController;
import support.TestHost;

/** Set-up shared by the foot-test, device-search and report screen tests. */
final class FootTestSupport {
    static final String TODAY = LocalDate.now().toString();

    private FootTestSupport() {
    }

    /** Fresh app singletons, Bluetooth on with its permissions, GPS on, no link or scan left from another test. */
    static void freshApp() {
        if (ScanController.scanState.state == 2) {
            ScanController.scanState.stopScan();
        }
        AppRegistry.bleManager.context = null;
        shadowOf(BriteroApp.instance).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) TestHost.context().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static void disconnectAll() {
        if (ScanController.scanState.state == 2) {
            ScanController.scanState.stopScan();
        }
        if (AppRegistry.bleManager.connectionPool != null) {
            for (Object connection : AppRegistry.bleManager.connectionPool.getConnections()) {
                ((BleConnection) connection).disconnect();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A logged-in doctor (mail, number) with a registered patient (mobile), as the login screens leave them. */
    static SettingsStore session(String mail, String doctorNumber, String mobile) {
        SettingsStore store = SettingsStore.getInstance(BriteroApp.instance);
        ((android.content.SharedPreferences) store.value).edit().putString("dmail", mail).putString("ddevicenumber", "DEV1")
                .putString("dnumber", doctorNumber).putString("id", "7").putString("patient_id", mobile)
                .putString("cno", mobile).putString("uname", "Pat " + mobile).commit();
        DatabaseHelper db = DatabaseHelper.getInstance2(BriteroApp.instance);
        ContentValues doctor = new ContentValues();
        doctor.put("doctorname", "Dr " + mail);
        doctor.put("doctornumber", doctorNumber);
        doctor.put("doctormailid", mail);
        doctor.put("doctorhospitalname", "Clinic");
        db.getWritableDatabase(DatabaseHelper.password).insert("registerdoctor", null, doctor);
        Registerdata patient = new Registerdata();
        patient.setDoctornumber(doctorNumber);
        patient.setName("Pat " + mobile);
        patient.setMobile(mobile);
        patient.setDob("1980-05-06");
        patient.setGender("Female");
        patient.setUploadStatus("1");
        db.insertPatient(patient);
        return store;
    }

    /** registerpatient.uploadstatus of the patient. */
    static String uploadStatus(String mobile) {
        android.database.Cursor c = DatabaseHelper.getInstance2(BriteroApp.instance).getWritableDatabase(DatabaseHelper.password)
                .rawQuery("SELECT uploadstatus FROM registerpatient WHERE mob=?", new String[]{mobile});
        c.moveToFirst();
        String status = c.getString(0);
        c.close();
        return status;
    }

    /** position rows of the patient: "legtype test_type p1..p6 vpt sync", ordered by leg and type. */
    static ArrayList<String> rows(String mobile) {
        android.database.Cursor c = DatabaseHelper.getInstance2(BriteroApp.instance).getWritableDatabase(DatabaseHelper.password)
                .rawQuery("SELECT legtype, test_type, position1, position2, position3, position4, position5, position6, vpt,"
                        + " position_sync_status FROM position WHERE mob=? ORDER BY test_type, legtype", new String[]{mobile});
        ArrayList<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.append(i == 0 ? "" : " ").append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        return rows;
    }

    /**
     * Runs the search screen the requester opened for a result: tap the title to scan, the device advertises, tap its
     * Connect; the screen's result goes back to the requester.
     */
    static SearchBLEDevicesActivity pickFor(Activity requester, GattPeripheral device) {
        ShadowActivity.IntentForResult request = shadowOf(requester).getNextStartedActivityForResult();
        shadowOf(requester).getNextStartedActivity();
        assertEquals(SearchBLEDevicesActivity.class.getName(), request.intent.getComponent().getClassName());
        SearchBLEDevicesActivity search = Robolectric.buildActivity(SearchBLEDevicesActivity.class, request.intent).setup().get();
        search.title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        device.advertise(-55);
        ListView list = search.findViewById(R.id.list_device);
        TestHost.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.device_connect).performClick();
        TestHost.waitFor(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(requester).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        return search;
    }

    /** Clicks the button showing the text (the screens' buttons wired by android:onClick have no id). */
    static void press(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}

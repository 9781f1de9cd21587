package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.widget.ListView;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.pojo.Registerdata;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;

import app.db.DatabaseHelper;
import ble.AppRegistry;
import connection.BleConnection;
import devices.GattPeripheral;
import scan.ScanController;
import server.BackendServer;
import support.TestHost;

/** What the foot-test, device-search and report screen tests share. */
public abstract class FootTestSupport extends TestHost {
    static final String TODAY = LocalDate.now().toString();

    /** Bluetooth on with its permissions, GPS on, no scan left from another test. */
    @Before
    public void freshApp() {
        stopScan();
        AppRegistry.bleManager.context = null;
        shadowOf(BriteroApp.instance).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) TestHost.context().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** No link or scan is left for the next test. */
    @After
    public void disconnectAll() {
        stopScan();
        if (AppRegistry.bleManager.connectionPool != null) {
            for (Object connection : AppRegistry.bleManager.connectionPool.getConnections()) {
                ((BleConnection) connection).disconnect();
            }
        }
        idle();
    }

    private static void stopScan() {
        if (ScanController.scanState.state == 2) {
            ScanController.scanState.stopScan();
        }
    }

    /** A logged-in doctor (mail, number) with a registered patient (mobile), as the login screens leave them. */
    static void session(String mail, String doctorNumber, String mobile) {
        loggedIn(mail, doctorNumber, "DEV1");
        session().edit().putString("patient_id", mobile).putString("cno", mobile).putString("uname", "Pat " + mobile).commit();
        insertDoctor(mail, doctorNumber, "DEV1", "1");
        Registerdata patient = new Registerdata();
        patient.setDoctornumber(doctorNumber);
        patient.setName("Pat " + mobile);
        patient.setMobile(mobile);
        patient.setDob("1980-05-06");
        patient.setGender("Female");
        patient.setUploadStatus("1");
        db().insertPatient(patient);
    }

    /** A test of the patient stored today (P1-P6 20 10 18 20 0 12, VPT 16.00), as a test screen saves it offline. */
    static void stored(String mobile, String leg, String testType) {
        Position test = new Position();
        test.setUserId(mobile);
        test.setDoctorNumber(session().getString("dnumber", ""));
        test.setMobile(mobile);
        test.setLegType(leg);
        test.setTestDate(TODAY);
        test.setPosition1("20");
        test.setPosition2("10");
        test.setPosition3("18");
        test.setPosition4("20");
        test.setPosition5("0");
        test.setPosition6("12");
        test.setVPT("16.00");
        test.setTestType(testType);
        db().addPosition(test);
    }

    /** registerpatient.uploadstatus of the patient. */
    static String uploadStatus(String mobile) {
        try (Cursor c = db().getWritableDatabase(DatabaseHelper.password).rawQuery("SELECT uploadstatus FROM registerpatient WHERE mob=?", new String[]{mobile})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** position rows of the patient: "legtype test_type p1..p6 vpt sync", ordered by type and leg. */
    static ArrayList<String> rows(String mobile) {
        ArrayList<String> rows = new ArrayList<>();
        try (Cursor c = db().getWritableDatabase(DatabaseHelper.password).rawQuery("SELECT legtype, test_type, position1, position2, position3, position4,"
                + " position5, position6, vpt, position_sync_status FROM position WHERE mob=? ORDER BY test_type, legtype", new String[]{mobile})) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : " ").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** The one test of today the server holds for the logged-in doctor's patient, leg and family (e.g. "Foot-Vibration"). */
    static JsonObject uploaded(String mobile, String leg, String family) {
        JsonObject reply = JsonParser.parseString(BackendServer.send("POST", "v9/TestHistoryByDateAndLegType?mobileNo=" + mobile + "&TestDate=" + TODAY
                + "&LegType=" + leg + "&testType=" + family, "{}", session().getString("dmail", ""), "")).getAsJsonObject();
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonElement> details : reply.entrySet()) {
            if (details.getValue().isJsonArray()) {
                rows.addAll(details.getValue().getAsJsonArray());
            }
        }
        assertEquals(1, rows.size());
        return rows.get(0).getAsJsonObject();
    }

    /** The search screen, opened by the requester or directly: tap the title to scan, the device advertises, tap its Connect. */
    static void connect(SearchBLEDevicesActivity search, GattPeripheral device) {
        search.title.performClick();
        idle();
        device.advertise(-55);
        ListView list = search.findViewById(R.id.list_device);
        TestHost.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.device_connect).performClick();
        TestHost.waitFor(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }

    /** Runs the search screen the requester opened for a result, connects the device there; the result goes back to the requester. */
    static SearchBLEDevicesActivity pickFor(Activity requester, GattPeripheral device) {
        ShadowActivity.IntentForResult request = shadowOf(requester).getNextStartedActivityForResult();
        shadowOf(requester).getNextStartedActivity();
        assertEquals(SearchBLEDevicesActivity.class.getName(), request.intent.getComponent().getClassName());
        SearchBLEDevicesActivity search = Robolectric.buildActivity(SearchBLEDevicesActivity.class, request.intent).setup().get();
        connect(search, device);
        shadowOf(requester).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        return search;
    }

    /** After a failed upload: a "Server error" dialog that only its close image ends, nothing opened, and the screen closes with it. */
    static void failedUploadBlocksUntilClosed(Activity test) {
        TestHost.waitFor(() -> "Server error".equals(shownMessage()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(test).getNextStartedActivity());
        dialog.findViewById(R.id.image).performClick();
        idle();
        assertTrue(test.isFinishing());
    }
}

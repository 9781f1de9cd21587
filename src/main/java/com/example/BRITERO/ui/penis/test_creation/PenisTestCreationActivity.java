/*
 * Shows seven position readings and a VPT value taken from a BLE device, then saves them and opens
 * or syncs a report. The device comes from the "key_data" intent extra or from the device search
 * screen. Once the device is connected, enableNotifications subscribes to one GATT characteristic
 * on it. Both onBackPressed and report save a Position built from the on-screen text to the local
 * database and set the patient's upload status to "0". reset clears the reading counters, buffer
 * and readings array along with the views, and onDestroy disconnects the device's connection.
 */
package com.example.BRITERO.ui.penis.test_creation;

import app.sync.DeviceStateListener;
import app.sync.SyncTask;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.ui.penis.test_report.PenisTestReportActivity;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;
import app.network.SharedContextHolder;
import app.version.SettingsStore;
import pool.ConnectionPool;
import com.android.volley.RequestQueue;
import ble.AppRegistry;
import ble.BleManager;
import connection.BleConnection;
import ble.BleDevice;
import base.BaseActivity;

import pl.droidsonroids.gif.GifTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class PenisTestCreationActivity extends BaseActivity {

    /**
     * GATT service that enableNotifications looks up on the connection and also passes to
     * subscribe as a string.
     */
    public static final UUID SERVICE_UUID =
            UUID.fromString("d973f2e0-b19e-11e2-9e96-0800200c9a66");

    /**
     * Characteristic inside SERVICE_UUID that enableNotifications reads and subscribes to.
     */
    public static final UUID CHARACTERISTIC_UUID =
            UUID.fromString("d973f2e1-b19e-11e2-9e96-0800200c9a66");

    /**
     * Request code for the device search; onActivityResult acts only when it sees this code
     * together with RESULT_OK.
     */
    public final int REQUEST_CODE = 111;
    public AppCompatTextView position1View, position2View, position3View, position4View, position5View, position6View, position7View, vptView;
    public GifTextView gifView;
    public DatabaseHelper localDbHelper;
    /**
     * Set to this activity in initViews; report uses it as the Toast context.
     */
    public PenisTestCreationActivity activityContext;
    public String reportDate;
    public SettingsStore userSession;
    public ConnectionDetector networkChecker;
    public DatabaseHelper dbHelper;
    /**
     * Stays null until enableNotifications finds SERVICE_UUID on a live GATT connection.
     */
    public BluetoothGattCharacteristic characteristic;

    public int byteCount = 0;
    /**
     * Feeds the divisor in adjustBy100 and adjustBy1000; at 0 the divisor is 10.
     */
    public int level = 0;
    public int positionIndex = 0;
    public int digit1 = 0;
    public int digit2 = 0;
    public int digit3 = 0;
    public int digit4 = 0;
    public int nonZeroCount = 0;
    public String buffer = "";
    /**
     * reset replaces this with a fresh 44-slot array in which every slot is null.
     */
    public String[] readings = new String[44];

    public RequestQueue requestQueue;
    public ArrayList itemList;
    public ArrayList dataList;
    public BleDevice bleDevice;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_penis_test_creation;
    }

    @Override
    public final void initViews() {
        dbHelper = DatabaseHelper.getInstance2(BriteroApp.instance);
        networkChecker = new ConnectionDetector(this);
        userSession = SettingsStore.getInstance(BriteroApp.instance);
        position1View = findViewById(R.id.position1View);
        position2View = findViewById(R.id.position2View);
        position3View = findViewById(R.id.position3View);
        position4View = findViewById(R.id.position4View);
        position5View = findViewById(R.id.position5View);
        position6View = findViewById(R.id.position6View);
        position7View = findViewById(R.id.position7View);
        vptView = findViewById(R.id.vptView);
        gifView = findViewById(R.id.gifView);
        itemList = new ArrayList();
        localDbHelper = DatabaseHelper.getInstance2(BriteroApp.instance);
        dataList = new ArrayList();
        activityContext = PenisTestCreationActivity.this;


        // Without a device extra, the user goes straight to the device search and the connection
        // check is skipped.
        bleDevice = getIntent().getParcelableExtra("key_data");
        if (bleDevice == null) {
            openDeviceSearch();
            return;
        }

        boolean isConnected =
                AppRegistry.bleManager.
                        isConnected(bleDevice);

        // Notifications are enabled only when isConnected returns true; otherwise the user picks a
        // device again.
        if (isConnected) {

            enableNotifications();

        } else {

            openDeviceSearch();
        }
    }

    /**
     * Finds the GATT connection for bleDevice through the manager's connection pool. Any null in
     * that chain, or a missing service, leaves characteristic as it was. The subscription then
     * binds a DeviceStateListener for this activity.
     */
    public final void enableNotifications() {

        BleManager manager =
                AppRegistry.bleManager;

        ConnectionPool connectionPool =
                manager.connectionPool;

        BleConnection conn =
                connectionPool != null
                        ? connectionPool.getConnection(bleDevice)
                        : null;

        BluetoothGatt gatt =
                conn != null
                        ? conn.gatt
                        : null;

        // getService returns null when the device lacks the service, so it is checked before
        // getCharacteristic is called on its result.
        if (gatt != null && gatt.getService(SERVICE_UUID) != null) {

            characteristic =
                    gatt
                            .getService(SERVICE_UUID)
                            .getCharacteristic(CHARACTERISTIC_UUID);
        }

        // A device without a link or without the service fails the subscription, whose listener
        // reports it and opens the device search again.
        manager.subscribe(
                bleDevice,
                SERVICE_UUID.toString(),
                CHARACTERISTIC_UUID.toString(),
                new DeviceStateListener(this)
        );
    }

    @Override
    public final void setListeners() {
    }

    /**
     * Opens the device picker for a result, tagged with fromScreen "Patient"; the chosen device
     * comes back through onActivityResult.
     */
    public final void openDeviceSearch() {

        Intent intent = new Intent(this, SearchBLEDevicesActivity.class);

        intent.putExtra("fromScreen", "Patient");

        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public final void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {

        super.onActivityResult(
                requestCode,
                resultCode,
                data);

        // A cancelled search with no data leaves bleDevice unchanged and subscribes to nothing.
        if (data == null) return;

        if (requestCode == REQUEST_CODE &&
                resultCode == RESULT_OK) {

            // The picked device replaces the previous one before the subscription, so later
            // lookups and onDestroy use the new device.
            bleDevice =
                    data.getParcelableExtra(
                            "key_data");

            enableNotifications();
        }
    }

    @Override
    public final void onBackPressed() {

        boolean isEmpty =
                arePositionsEmpty();

        if (!isEmpty) {

            // Saving comes before super.onBackPressed, which finishes the screen. If all seven
            // positions are blank, nothing is saved. The patient's upload status for this doctor
            // number and mobile number is then set back to "0".
            dbHelper.addPosition(buildPosition());

            dbHelper.updatePatientUploadStatus(
                    userSession.getDnumber(),
                    userSession.getCno(),
                    "0"
            );
        }

        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {

        // The pool is looked up again here rather than cached, so the connection closed belongs to
        // whatever bleDevice holds at this point.
        super.onDestroy();

        ConnectionPool connectionPool =
                AppRegistry.bleManager.connectionPool;

        BleConnection conn =
                connectionPool != null
                        ? connectionPool.getConnection(bleDevice)
                        : null;

        // Leaving this screen ends the BLE link. A null pool or connection is skipped.
        if (conn != null) {

            conn.disconnect();
        }
    }

    /**
     * Bound as a click handler and takes a View. With any position filled, it saves the readings
     * the way onBackPressed does and then shows the report. With all seven blank, it only shows a
     * toast.
     */
    public void report(View view) {

        boolean isEmpty =
                arePositionsEmpty();

        if (!isEmpty) {

            dbHelper.addPosition(buildPosition());

            dbHelper.updatePatientUploadStatus(
                    userSession.getDnumber(),
                    userSession.getCno(),
                    "0"
            );

            // The same yyyy-MM-dd pattern and default locale that buildPosition uses for the test
            // date.
            reportDate =
                    new SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.getDefault()
                    ).format(new Date());

            requestQueue =
                    SharedContextHolder
                            .getInstance(getApplicationContext())
                            .getRequestQueue();

            // When online, SyncTask with mode 0 handles the upload. When offline, the report opens
            // directly with from value "test", which makes the report screen show its New test
            // button.
            if (networkChecker.isConnected()) {

                SyncTask syncTask =
                        new SyncTask(this, 0);

                syncTask.execute();

            } else {

                // buildPosition runs again here, so the report gets a new Position read from the
                // views rather than the object saved above.
                Intent intent =
                        PenisTestReportActivity.newIntent(
                                this,
                                reportDate,
                                userSession.getCno(),
                                userSession.getUname(),
                                "test",
                                buildPosition()
                        );

                startActivity(intent);
            }

        } else {

            Toast.makeText(
                    activityContext,
                    getString(R.string.missing_fields_message),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Bound as a click handler. Clears the reading state and the eight text views and shows the
     * gif again.
     */
    public void reset(View view) {

        // Restores the starting state, except that digit1 restarts at 1 rather than the field's
        // initial 0.
        byteCount = 0;
        level = 0;
        positionIndex = 0;
        digit1 = 1;
        digit2 = 0;
        digit3 = 0;
        digit4 = 0;
        nonZeroCount = 0;
        buffer = "";

        readings = new String[44];

        position1View.setText("");
        position2View.setText("");
        position3View.setText("");
        position4View.setText("");
        position5View.setText("");
        position6View.setText("");
        position7View.setText("");
        vptView.setText("");

        // The gif is made visible again; nothing in this file hides it.
        gifView.setVisibility(View.VISIBLE);
    }

    // Removes an offset of 100 from a raw reading and divides by a level-dependent factor.
    public final String adjustBy100(String value) {

        // The divisor is 10 plus level's tens and units digits. For level 23 it is 15, so "250"
        // gives (250 - 100) / 15 = 10. Integer division truncates toward zero, so readings below
        // 100 give zero or negatives. Non-numeric input throws NumberFormatException.
        int levelTens = level / 10;

        return String.valueOf(
                (Integer.parseInt(value) - 100) /
                        (10 + levelTens + level % 10)
        );
    }

    // Removes an offset of 1000 from a raw reading and divides by a level-dependent factor.
    public final String adjustBy1000(String value) {

        int levelTens = level / 10;

        return String.valueOf(
                (Integer.parseInt(value) - 1000) /
                        (10 + levelTens + level % 10)
        );
    }

    /**
     * True only when all seven position views are blank after trimming; vptView is not checked.
     * One position holding "12" makes it false.
     */
    public final boolean arePositionsEmpty() {

        return position1View.getText().toString().trim().isEmpty() &&
                position2View.getText().toString().trim().isEmpty() &&
                position3View.getText().toString().trim().isEmpty() &&
                position4View.getText().toString().trim().isEmpty() &&
                position5View.getText().toString().trim().isEmpty() &&
                position6View.getText().toString().trim().isEmpty() &&
                position7View.getText().toString().trim().isEmpty();
    }

    /**
     * Combines the session's patient ID, doctor number, name and mobile with today's date in
     * yyyy-MM-dd. It copies the seven position texts and the VPT text untrimmed. Leg type is
     * always "Left" and posFromType is always "Penis".
     */
    public final Position buildPosition() {

        SimpleDateFormat formatDate =
                new SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.getDefault()
                );

        String today =
                formatDate.format(new Date());

        Position pos =
                new Position();

        pos.setUserId(
                userSession.getPatientId()
        );

        pos.setDoctorNumber(
                userSession.getDnumber()
        );

        pos.setName(
                userSession.getUname()
        );

        pos.setMobile(
                userSession.getCno()
        );

        pos.setLegType("Left");

        pos.setTestDate(today);

        pos.setPosition1(
                position1View.getText().toString()
        );

        pos.setPosition2(
                position2View.getText().toString()
        );

        pos.setPosition3(
                position3View.getText().toString()
        );

        pos.setPosition4(
                position4View.getText().toString()
        );

        pos.setPosition5(
                position5View.getText().toString()
        );

        pos.setPosition6(
                position6View.getText().toString()
        );

        pos.setPosition7(
                position7View.getText().toString()
        );

        pos.setPosFromType("Penis");

        pos.setVPT(
                vptView.getText().toString()
        );

        return pos;
    }
}

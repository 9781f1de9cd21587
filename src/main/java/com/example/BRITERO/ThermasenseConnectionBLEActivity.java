/*
 * Stores a two-foot test under test type foot_therma_sense: one value per foot position, written
 * as a Left and a Right database row. onCreate loads settings, the database, the test date and the
 * BLE device from the launching intent, then attaches ThermasenseToggleListener instances keyed 0
 * to 7 to six checkboxes and two labels. Results are saved on back press or before a full-body
 * report. uploadAndOpenReport then either starts a sync task when online or opens
 * TestReportsActivity directly. A partial wake lock is held from onResume to onPause, and
 * onDestroy disconnects the device's BLE connection if one is open.
 */
package com.example.BRITERO;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;

import app.network.NavigationClickListener;
import app.network.SharedContextHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.pojo.TestReportPojo;

import base.BaseActivity;

import app.version.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.android.volley.RequestQueue;

import app.ui2.SyncUserHistoryTask;
import app.ui2.ThermasenseToggleListener;

import ble.BleDevice;

import ble.AppRegistry;

import connection.BleConnection;

public class ThermasenseConnectionBLEActivity extends BaseActivity {

    public SettingsStore prefs;
    public ConnectionDetector connectionChecker;
    public DatabaseHelper database;
    /**
     * Obtained by the same getInstance2 call as database; saveTestResults writes only through
     * database.
     */
    public DatabaseHelper testDb;
    /**
     * Points back to this same activity and is set in onCreate.
     */
    public ThermasenseConnectionBLEActivity activity;
    public ArrayList<Registerdata> tests;
    /**
     * Left-foot position values, each starting at 1; they are public and not final, so code
     * outside this class can change them before saveTestResults turns them into strings.
     */
    public int leftPosition1 = 1;
    public int leftPosition2 = 1;
    public int leftPosition3 = 1;
    /**
     * Positions 4 to 6 on both feet are final, so saveTestResults always stores "1" for them.
     */
    public final int leftPosition4 = 1;
    public final int leftPosition5 = 1;
    public final int leftPosition6 = 1;
    public int rightPosition1 = 1;
    public int rightPosition2 = 1;
    public int rightPosition3 = 1;
    public final int rightPosition4 = 1;
    public final int rightPosition5 = 1;
    public final int rightPosition6 = 1;
    public ArrayList<TestReportPojo> leftTests;
    public ArrayList<TestReportPojo> rightTests;
    public String testDate;
    public AppCompatCheckBox checkBoxLeft1;
    public AppCompatCheckBox checkBoxLeft2;
    public AppCompatCheckBox checkBoxLeft3;
    public AppCompatCheckBox checkBoxRight1;
    public AppCompatCheckBox checkBoxRight2;
    public AppCompatCheckBox checkBoxRight3;
    public TextView labelLeft;
    public TextView labelRight;
    public static final int REQUEST_CODE = 0;
    public ArrayList<TestReportPojo> pending;
    public BleDevice bleDevice;
    /**
     * Stays false unless the launching intent carries a monofilament extra equal to "true",
     * ignoring case; openTestReports forwards it as a string.
     */
    public boolean monofilament = false;
    /**
     * Null until the online path of uploadAndOpenReport assigns it.
     */
    public RequestQueue requestQueue;
    /**
     * Created in onCreate, so it exists before onResume acquires it; each acquire in onResume is
     * paired with the release in onPause.
     */
    public PowerManager.WakeLock wakeLock;

    @Override
    public final void onBackPressed() {
        // Saved before super.onBackPressed so both feet's rows are written before the activity
        // finishes.
        saveTestResults();
        super.onBackPressed();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_ble);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "BRITERO:ConnectionBLEActivity");
        // Keeps the screen on, turns it on and dismisses the keyguard while this window shows,
        // alongside the partial wake lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        database = DatabaseHelper.getInstance2(BriteroApp.instance);
        connectionChecker = new ConnectionDetector(this);
        prefs = SettingsStore.getInstance(BriteroApp.instance);
        tests = new ArrayList<>();
        testDb = DatabaseHelper.getInstance2(BriteroApp.instance);
        leftTests = new ArrayList<>();
        rightTests = new ArrayList<>();
        pending = new ArrayList();
        // Formatted once here as year, month and day joined by hyphens, so every row saved and the
        // report opened from this screen share the date the activity was created.
        testDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        checkBoxLeft1 = (AppCompatCheckBox) findViewById(R.id.leftPos1);
        checkBoxLeft2 = (AppCompatCheckBox) findViewById(R.id.leftPos2);
        checkBoxLeft3 = (AppCompatCheckBox) findViewById(R.id.leftPos3);
        AppCompatCheckBox checkBoxLeft4 = (AppCompatCheckBox) findViewById(R.id.leftPos4);
        AppCompatCheckBox checkBoxLeft5 = (AppCompatCheckBox) findViewById(R.id.leftPos5);
        AppCompatCheckBox checkBoxLeft6 = (AppCompatCheckBox) findViewById(R.id.leftPos6);
        checkBoxRight1 = (AppCompatCheckBox) findViewById(R.id.rightPos1);
        checkBoxRight2 = (AppCompatCheckBox) findViewById(R.id.rightPos2);
        checkBoxRight3 = (AppCompatCheckBox) findViewById(R.id.rightPos3);
        AppCompatCheckBox checkBoxRight4 = (AppCompatCheckBox) findViewById(R.id.rightPos4);
        AppCompatCheckBox checkBoxRight5 = (AppCompatCheckBox) findViewById(R.id.rightPos5);
        AppCompatCheckBox checkBoxRight6 = (AppCompatCheckBox) findViewById(R.id.rightPos6);
        labelLeft = (TextView) findViewById(R.id.labelLeft);
        labelRight = (TextView) findViewById(R.id.labelRight);
        TextView downloadReport = (TextView) findViewById(R.id.downloadReportGenerated);
        downloadReport.setOnClickListener(new NavigationClickListener(this, 8));
        activity = ThermasenseConnectionBLEActivity.this;
        Intent intent = getIntent();
        // The device comes in under key_data; onDestroy uses it to find the connection to close,
        // and openTestReports passes it on under the same key.
        bleDevice = intent.getParcelableExtra("key_data");
        if (intent.hasExtra("monofilament")) {
            if (intent.getStringExtra("monofilament").equalsIgnoreCase("true")) {
                monofilament = true;
            } else {
                monofilament = false;
            }
        }
        // Each listener gets this activity and a distinct index: 0 to 2 for the left checkboxes, 3
        // to 5 for the right ones, and 6 and 7 for the two labels.
        checkBoxLeft1.setOnClickListener(new ThermasenseToggleListener(this,0));
        checkBoxLeft2.setOnClickListener(new ThermasenseToggleListener(this,1));
        checkBoxLeft3.setOnClickListener(new ThermasenseToggleListener(this,2));
        checkBoxRight1.setOnClickListener(new ThermasenseToggleListener(this,3));
        checkBoxRight2.setOnClickListener(new ThermasenseToggleListener(this,4));
        checkBoxRight3.setOnClickListener(new ThermasenseToggleListener(this,5));
        labelLeft.setOnClickListener(new ThermasenseToggleListener(this,6));
        labelRight.setOnClickListener(new ThermasenseToggleListener(this,7));
    }


    /**
     * Builds a Left and a Right Position sharing the patient, doctor and contact values from prefs
     * and testDate, with VPT "0", and adds each to the database. It then sets the upload status
     * for this doctor and contact number to "0". Each int becomes a string by concatenation with
     * "", so the value 1 is stored as "1".
     */
    public final void saveTestResults() {
        Position leftPosition;
        leftPosition = new Position();
        leftPosition.setUserId(prefs.getPatientId());
        leftPosition.setDoctorNumber(prefs.getDnumber());
        leftPosition.setName(prefs.getUname());
        leftPosition.setMobile(prefs.getCno());
        leftPosition.setLegType("Left");
        leftPosition.setTestDate(testDate);
        leftPosition.setPosition1(leftPosition1+"");
        leftPosition.setPosition2(leftPosition2+"");
        leftPosition.setPosition3(leftPosition3+"");
        leftPosition.setPosition4(leftPosition4+"");
        leftPosition.setPosition5(leftPosition5+"");
        leftPosition.setPosition6(leftPosition6+"");
        leftPosition.setVPT("0");
        leftPosition.setTestType("foot_therma_sense");
        database.addPosition(leftPosition);

        Position rightPosition;
        rightPosition = new Position();
        rightPosition.setUserId(prefs.getPatientId());
        rightPosition.setDoctorNumber(prefs.getDnumber());
        rightPosition.setName(prefs.getUname());
        rightPosition.setMobile(prefs.getCno());
        rightPosition.setLegType("Right");
        rightPosition.setTestDate(testDate);
        rightPosition.setPosition1(rightPosition1 + "");
        rightPosition.setPosition2(rightPosition2 + "");
        rightPosition.setPosition3(rightPosition3 + "");
        rightPosition.setPosition4(rightPosition4 + "");
        rightPosition.setPosition5(rightPosition5 + "");
        rightPosition.setPosition6(rightPosition6 + "");
        rightPosition.setVPT("0");
        rightPosition.setTestType("foot_therma_sense");
        database.addPosition(rightPosition);

        database.updatePatientUploadStatus(prefs.getDnumber(), prefs.getCno(), "0");

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The connection map may be null, and the lookup also returns null when bleDevice has no
        // open connection.
        if(AppRegistry.bleManager.connectionPool != null) {
            BleConnection connection =AppRegistry.bleManager.connectionPool.getConnection(bleDevice);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        wakeLock.acquire();
    }
    /**
     * Starts TestReportsActivity with each flag sent as the string "true" or "false"; isV2 and
     * isTest are fixed. NEW_TASK with CLEAR_TOP closes activities above an existing
     * TestReportsActivity in the task instead of stacking another copy.
     */
    public final void openTestReports(boolean isFullBodyReport) {

        Intent intent = new Intent(this, TestReportsActivity.class);
        intent.putExtra("date", testDate);
        intent.putExtra("number", prefs.getCno());
        intent.putExtra("isV2", "false");
        intent.putExtra("name", prefs.getUname());
        if (isFullBodyReport) {
            intent.putExtra("thermasense", "true");
        } else {
            intent.putExtra("thermasense", "false");
        }
        if (monofilament) {
            intent.putExtra("monofilament", "true");
        } else {
            intent.putExtra("monofilament", "false");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_data", bleDevice);
        intent.putExtra("isTest", "true");
        startActivity(intent);
    }

    /**
     * Saves results first only for a full-body report. When connected, it stores the shared
     * request queue in requestQueue, then starts SyncUserHistoryTask with the same flag and 1.
     * Offline, it opens the reports screen directly with no sync.
     */
    public final void uploadAndOpenReport(boolean isFullBodyReport) {
        if (isFullBodyReport) {
            saveTestResults();
        }
        if (connectionChecker.isConnected()) {
            requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();
            new SyncUserHistoryTask(this, isFullBodyReport, 1).execute();
        } else {
            openTestReports(isFullBodyReport);
        }
    }
}

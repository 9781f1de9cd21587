/*
 * Records a monofilament foot test and moves on to the next screen. The first three check boxes
 * per foot and the two labels get MonofilamentCheckListener objects. The values leftPos1-3 and
 * rightPos1-3 start at 1, and positions 4 to 6 are fixed at 1. saveResults writes one "Left" and
 * one "Right" Position row from those values plus session data, then sets the patient's upload
 * status to "0". finishTest saves when useBLE is true, then either opens the next screen or, for
 * an online non-ThermaSense session, starts SyncUserHistoryTask. Back also saves, and onDestroy
 * disconnects the device's pooled BLE connection.
 */
package com.example.BRITERO;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;
import app.network.NavigationClickListener;
import app.network.SharedContextHolder;
import app.ui2.MonofilamentCheckListener;
import app.ui2.SyncUserHistoryTask;
import app.version.SettingsStore;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.pojo.TestReportPojo;

import base.BaseActivity;

import pool.ConnectionPool;

import com.android.volley.RequestQueue;

import ble.AppRegistry;
import ble.BleManager;

import connection.BleConnection;

import ble.BleDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MonofilamentConnectionBLEActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public TextView leftLabel;
    public TextView rightLabel;


    public BleDevice bleDevice;

    public ConnectionDetector networkChecker;

    /**
     * Set in onCreate from the session flag; it decides both the left label text and which screen
     * follows the test.
     */
    public boolean isThermasense =false;
    public AppCompatCheckBox leftCheck1;
    public AppCompatCheckBox leftCheck2;
    public AppCompatCheckBox leftCheck3;
    /**
     * Starts at 1. Being non-final, these three per foot are the only position values that can
     * change before saveResults.
     */
    public int leftPos1 = 1;
    public int leftPos2 = 1;
    public int leftPos3 = 1;
    /**
     * Final, so positions 4 to 6 of each foot are always saved as "1".
     */
    public final int leftPos4 = 1;
    public final int leftPos5 = 1;
    public final int leftPos6 = 1;
    public AppCompatCheckBox rightCheck1;
    public AppCompatCheckBox rightCheck2;
    public AppCompatCheckBox rightCheck3;
    public int rightPos1 = 1;
    public int rightPos2 = 1;
    public int rightPos3 = 1;
    public final int rightPos4 = 1;
    public final int rightPos5 = 1;
    public final int rightPos6 = 1;

    public String testDate;

    public PowerManager.WakeLock wakeLock;
    public MonofilamentConnectionBLEActivity activity;
    public DatabaseHelper database;
    public ArrayList<Registerdata> leftPositions;
    public ArrayList<TestReportPojo> pendingItems;
    public ArrayList<TestReportPojo> rightPositions;
    public SettingsStore session;
    public DatabaseHelper localDatabase;
    public RequestQueue requestQueue;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monofilament_connection_ble);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:ConnectionBLEActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.database = DatabaseHelper.getInstance2(BriteroApp.instance);
        this.networkChecker = new ConnectionDetector(this);
        this.session = SettingsStore.getInstance(BriteroApp.instance);
        leftPositions = new ArrayList();
        localDatabase = DatabaseHelper.getInstance2(BriteroApp.instance);
        rightPositions = new ArrayList();
        pendingItems = new ArrayList();

        // Day only, with a four-digit year and a two-digit month and day. It is computed once
        // here, so a test that runs past midnight keeps the day the screen opened. The same value
        // goes to both Position rows and to the report intent.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        testDate = simpleDateFormat.format(new Date());

        leftCheck1 = findViewById(R.id.left_check1);
        leftCheck2 = findViewById(R.id.left_check2);
        leftCheck3 = findViewById(R.id.left_check3);
        // Boxes 4 to 6 of each side are found but get no listener and are never read.
        AppCompatCheckBox leftCheck4 = findViewById(R.id.left_check4);
        AppCompatCheckBox leftCheck5 = findViewById(R.id.left_check5);
        AppCompatCheckBox leftCheck6 = findViewById(R.id.left_check6);
        rightCheck1 = findViewById(R.id.right_check1);
        rightCheck2 = findViewById(R.id.right_check2);
        rightCheck3 = findViewById(R.id.right_check3);
        AppCompatCheckBox rightCheck4 = findViewById(R.id.right_check4);
        AppCompatCheckBox rightCheck5 = findViewById(R.id.right_check5);
        AppCompatCheckBox rightCheck6 = findViewById(R.id.right_check6);
        leftLabel = findViewById(R.id.left_label);
        rightLabel = findViewById(R.id.right_label);

        TextView skip = findViewById(R.id.skip);

        // The skip view gets NavigationClickListener code 5.
        skip.setOnClickListener(new NavigationClickListener(this, 5));

        this.leftPositions = new ArrayList();
        this.pendingItems = new ArrayList();
        this.rightPositions = new ArrayList();
        this.activity = this;


        // Case is ignored, so "TRUE" or "True" also select ThermaSense; any other text gives the
        // foot labels.
        if (session.getIsThermaSense().equalsIgnoreCase("true")){
            isThermasense = true;
            leftLabel.setText(getString(R.string.left_leg));


        }else {
            isThermasense = false;
            leftLabel.setText(getString(R.string.left_foot_front));

        }
        // Null if the intent has no "key_data". It is passed on unchanged to the next screen and
        // used in onDestroy to find the connection.
        bleDevice =  getIntent().getParcelableExtra("key_data");

        // Codes 0 to 2 are the left boxes and 3 to 5 the right boxes; 6 and 7 are the left and
        // right labels.
        leftCheck1.setOnClickListener(new MonofilamentCheckListener(this, 0));
        leftCheck2.setOnClickListener(new MonofilamentCheckListener(this, 1));
        leftCheck3.setOnClickListener(new MonofilamentCheckListener(this, 2));
        rightCheck1.setOnClickListener(new MonofilamentCheckListener(this, 3));
        rightCheck2.setOnClickListener(new MonofilamentCheckListener(this, 4));
        rightCheck3.setOnClickListener(new MonofilamentCheckListener(this, 5));

        leftLabel.setOnClickListener(new MonofilamentCheckListener(this, 6));
        rightLabel.setOnClickListener(new MonofilamentCheckListener(this, 7));
    }

    @Override
    public final void onBackPressed() {
        // Saves both rows before leaving, whatever useBLE choice was or wasn't made.
        saveResults();
        super.onBackPressed();
    }

    public final void saveResults() {
        //save results left pods
        Position leftPosition = new Position();
        leftPosition.setUserId(session.getPatientId());
        leftPosition.setDoctorNumber(session.getDnumber());
        leftPosition.setName(session.getUname());
        leftPosition.setMobile(session.getCno());
        leftPosition.setLegType("Left");
        leftPosition.setTestDate(testDate);
        // "" + int gives the decimal text; for example, 1 becomes "1".
        leftPosition.setPosition1("" + leftPos1);
        leftPosition.setPosition2("" + leftPos2);
        leftPosition.setPosition3("" + leftPos3);
        leftPosition.setPosition4("" + leftPos4);
        leftPosition.setPosition5("" + leftPos5);
        leftPosition.setPosition6("" + leftPos6);
        // VPT is stored as "0" for both rows of this test type.
        leftPosition.setVPT("0");
        leftPosition.setTestType("foot_monofilament");
        database.addPosition(leftPosition);
        //save right pods
        Position rightPosition = new Position();
        rightPosition.setUserId(session.getPatientId());
        rightPosition.setDoctorNumber(session.getDnumber());
        rightPosition.setName(session.getUname());
        rightPosition.setMobile(session.getCno());
        rightPosition.setLegType("Right");
        rightPosition.setTestDate(testDate);
        rightPosition.setPosition1("" + rightPos1);
        rightPosition.setPosition2("" + rightPos2);
        rightPosition.setPosition3("" + rightPos3);
        rightPosition.setPosition4("" + rightPos4);
        rightPosition.setPosition5("" + rightPos5);
        rightPosition.setPosition6("" + rightPos6);
        rightPosition.setVPT("0");
        rightPosition.setTestType("foot_monofilament");
        database.addPosition(rightPosition);
        // Runs after both rows are added and is keyed by the doctor number and mobile number,
        // marking the patient with status "0".
        database.updatePatientUploadStatus(session.getDnumber(), session.getCno(), "0");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // disconnect the BLE device of this test, if connected
        BleConnection bleConnection;
        BleManager bleManager = AppRegistry.bleManager;
        // pool is read once into a local, so the null check and the call use the same
        // object.
        ConnectionPool pool = bleManager.connectionPool;

        if (pool != null) {
            // The connection is looked up with the same bleDevice that came in "key_data".
            bleConnection = pool.getConnection(bleDevice);
        } else {
            bleConnection = null;
        }

        if (bleConnection != null) {
            bleConnection.disconnect();
        }
    }

    /**
     * useBLE only decides the "monofilament" extra, "true" or "false". The ThermaSense branch
     * sends just the device and that extra. The other branch opens TestReportsActivity with date,
     * number, name, isV2 "false", isTest "true" and NEW_TASK | CLEAR_TOP.
     */
    public final void openNextScreen(boolean useBLE) {
        if(isThermasense) {
            Intent intent = new Intent(MonofilamentConnectionBLEActivity.this, ThermasenseConnectionBLEActivity.class);
            intent.putExtra("key_data", bleDevice);
            if (useBLE){
                intent.putExtra("monofilament", "true");
            }else {
                intent.putExtra("monofilament", "false");
            }
            startActivity(intent);
        }else{
            Intent intent = new Intent(MonofilamentConnectionBLEActivity.this, TestReportsActivity.class);
            intent.putExtra("date", testDate);
            intent.putExtra("number", this.session.getCno());
            intent.putExtra("isV2", "false");
            intent.putExtra("name", this.session.getUname());

            if (useBLE){
                intent.putExtra("monofilament", "true");
            }else {
                intent.putExtra("monofilament", "false");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_data", bleDevice);
            intent.putExtra("isTest", "true");
            startActivity(intent);
        }
    }

    /**
     * With useBLE false nothing is saved here, and the next screen still receives "monofilament"
     * as "false".
     */
    public final void finishTest(boolean useBLE) {
        if (useBLE) {
            saveResults();
        }

        // ThermaSense sessions skip the network check and the sync task entirely.
        if(isThermasense){
            openNextScreen(useBLE);
        }else {
            //if online, sync history, else open next screen
            if (networkChecker.isConnected()) {
                // The queue is fetched only on this path, so requestQueue stays null until the
                // first online finish of a non-ThermaSense test.
                this.requestQueue = SharedContextHolder.getInstance(this.getApplicationContext())
                        .getRequestQueue();

                // Takes this activity, useBLE and 0; what follows the sync is left to the task.
                new SyncUserHistoryTask(this, useBLE,0).execute();

            } else {
                openNextScreen(useBLE);
            }
        }


    }

    @Override
    public final void onResume() {
        super.onResume();
        // Acquired without a timeout and held until onPause releases it.
        this.wakeLock.acquire();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.wakeLock.release();
    }

}

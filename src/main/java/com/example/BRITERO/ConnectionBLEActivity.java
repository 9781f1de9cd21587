/*
 * Runs one leg's foot test over a BLE device and saves the result. onCreate reads the leg, the
 * next-leg flag and the device from the launching intent. If there is no device, or the BLE
 * manager reports it as disconnected, the device search opens for a result; on a successful
 * result, onActivityResult repeats the leg setup and subscribes. The six position views hold the
 * test's state: isPositionsEmpty reads them to gate next leg, report and back, and saveTestResult
 * stores their text. Settings flags for ThermaSense and monofilament pick the status text and the
 * screen that report opens next.
 */
package com.example.BRITERO;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;
import app.network.SharedContextHolder;
import app.sync.SyncTask;
import app.ui.breadcrumbs.TextUtilsFactory;
import app.ui2.BleEventHandler;
import app.ui2.ConnectionTabListener;
import app.ui2.ThermalImageRenderer;
import app.version.SettingsStore;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;

import base.BaseActivity;

import pool.ConnectionPool;

import observers.LayoutListener;

import com.android.volley.RequestQueue;

import ble.AppRegistry;
import ble.BleManager;

import connection.BleConnection;

import ble.BleDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class ConnectionBLEActivity extends BaseActivity {
    public final String tag="ConnectionBLEActivity";
    public final int requestCode=111;

    public BleDevice patientData;
    public BluetoothGattCharacteristic characteristic;
    /**
     * Service and characteristic that are looked up on the GATT and passed as strings to
     * subscribe.
     */
    public static final UUID SERVICE_UUID= UUID.fromString("d973f2e0-b19e-11e2-9e96-0800200c9a66");
    public static final UUID CHARACTERISTIC_UUID=UUID.fromString("d973f2e1-b19e-11e2-9e96-0800200c9a66");

    /**
     * Static, so each new instance overwrites the values seen by any earlier instance still in the
     * back stack; onResume takes the screen's own leg back.
     */
    public static String legType,isNextLeg;
    /**
     * Their displayed text is what saveTestResult stores and isPositionsEmpty checks; reset blanks
     * them.
     */
    public TextView positionView1,positionView2,positionView3,positionView4,positionView5,positionView6,vptView;
    public ImageView legImage;
    public TextView statusView;
    public TextView statusTextView,reportButtonView,resetButtonView,legLabel;
    public ConnectionDetector connectionChecker;
    public ImageView nextLegButton,indicatorImage,gradientView;
    public ConstraintLayout resultLayout;
    public LinearLayout resultLayoutA, resultLayoutB, startLayout;
    public ConnectionBLEActivity activity;
    public double reading1=0,reading2=0,reading3=0,reading4=0,reading5=0,reading6=0;

    public Bitmap sourceBitmap;
    public RequestQueue requestQueue;
    public TextUtilsFactory gattHelper;
    public PowerManager.WakeLock wakeLock;
    public SettingsStore userSession;
    /**
     * Set false on create and on reset; onNextLeg refuses to move on while it is false.
     */
    public boolean testTaken;

    public ArrayList pendingList;
    public DatabaseHelper cacheDatabase;
    public ArrayList vibrationRecords, thermaSenseRecords;
    public DatabaseHelper database;
    public String testDate;

    /**
     * divisor feeds both computeRatio methods, so it sets the scale of every converted reading.
     */
    public int byteCount=0,divisor=0,nextPosition=0,readingCount=0,digit1=0, digit2 =0, digit3 =0, digit4 =0,stripHeight,stripWidth;
    public String buffer="";
    public String[] answers =new String[40];

    /**
     * Read from settings in onCreate; monofilament takes precedence over ThermaSense for the
     * status text and for the next screen.
     */
    public boolean isThermasense=false,isMonofilament=false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
        // Created here but acquired only in onResume and released in onPause, so it is held only
        // while the screen is in the foreground.
        wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"BRITERO:ConnectionBLEActivity");
        // These flags keep the display on, turn it on when the window shows, and dismiss the
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        database = DatabaseHelper.getInstance2(BriteroApp.instance);
        connectionChecker = new ConnectionDetector(this);
        userSession = SettingsStore.getInstance(BriteroApp.instance);

        legImage=(ImageView)findViewById(R.id.leftLeg);
        positionView1=(TextView)findViewById(R.id.position1);
        positionView2=(TextView)findViewById(R.id.position2);
        positionView3=(TextView)findViewById(R.id.position3);
        positionView4=(TextView)findViewById(R.id.position4);
        positionView5=(TextView)findViewById(R.id.position5);
        positionView6=(TextView)findViewById(R.id.position6);
        vptView=(TextView)findViewById(R.id.vpt);
        statusTextView = (TextView) findViewById(R.id.statusText);
        nextLegButton=(ImageView)findViewById(R.id.nextLegButton);
        indicatorImage=(ImageView)findViewById(R.id.indicatorImage);
        gradientView=(ImageView)findViewById(R.id.gradientImage);
        statusView=(TextView)findViewById(R.id.connectionStatus);
        startLayout=(LinearLayout)findViewById(R.id.layStart);
        resultLayoutA=(LinearLayout)findViewById(R.id.layResultA);
        resultLayout=(ConstraintLayout)findViewById(R.id.layResult);
        resultLayoutB=(LinearLayout)findViewById(R.id.layResultB);
        reportButtonView=(TextView)findViewById(R.id.txtReport);
        resetButtonView=(TextView)findViewById(R.id.txtReset);
        legLabel=(TextView)findViewById(R.id.txtLegNumber);
        testTaken=false;

        pendingList=new ArrayList();
        cacheDatabase= DatabaseHelper.getInstance2(BriteroApp.instance);
        vibrationRecords=new ArrayList();
        thermaSenseRecords=new ArrayList();
        activity=this;

        // Get Data From Previous Screen
        legType=getIntent().getExtras().getString("legType");
        // getExtras() must be non-null or the line above throws. isNextleg is used only for the
        // label below, and a null value throws there once a device is present.
        isNextLeg=getIntent().getExtras().getString("isNextleg");
        patientData=getIntent().getParcelableExtra("key_data");
        // With no device passed in, the search screen opens at once, and images and labels stay at
        // their layout defaults until onActivityResult.
        if(patientData==null){
            openSearchDevices();
        }else {

            // Only "visible", in any case, shows the next-leg label; onNextLeg passes "hide", so
            // the second leg's screen hides it.
            if(isNextLeg.equalsIgnoreCase("visible")){
                legLabel.setVisibility(View.VISIBLE);
            }else {
                legLabel.setVisibility(View.GONE);
            }

            // The label names the other leg: legType "left" or "Left" shows the left image and
            // "RIGHT LEG", and any other value shows the right image and "LEFT LEG".
            if(legType.equalsIgnoreCase("Left")) {
                legImage.setImageResource(R.drawable.left_leg);
                legLabel.setText("RIGHT LEG");
            }else {
                legImage.setImageResource(R.drawable.right_leg);
                legLabel.setText("LEFT LEG");
            }

            // An already connected device is subscribed at once; otherwise the search screen opens
            // and setupCharacteristic waits for its result.
            if(AppRegistry.bleManager.isConnected(patientData)){
                setupCharacteristic();
            }else{
                openSearchDevices();
            }
        }

        // One listener class serves all three buttons, told apart by 0 here and by 1 and 2 for the
        // report and reset views below.
        ConnectionTabListener nextLegListener=new ConnectionTabListener(this,0);
        nextLegButton.setOnClickListener(nextLegListener);

        // Any value other than "true", compared case-insensitively, counts as false.
        if(userSession.getIsThermaSense().equalsIgnoreCase("true")){
            isThermasense=true;
        }else {
            isThermasense=false;
        }

        // userSession.value is cast to SharedPreferences; a missing is_monofilament key reads as
        // "false".
        SharedPreferences preferences=(SharedPreferences)userSession.value;
        String monofilament=preferences.getString("is_monofilament","false");

        if(monofilament.equalsIgnoreCase("true")) {
            isMonofilament=true;
        }else {
            isMonofilament=false;
        }

        // Both flags, or monofilament alone, show vpt_test; ThermaSense alone shows
        // thermasense_test; neither shows foot_vibration.
        if(isThermasense && isMonofilament){
            statusTextView.setText(getString(R.string.vpt_test));
        }else if(isMonofilament){
            statusTextView.setText(getString(R.string.vpt_test));
        }else if(isThermasense){
            statusTextView.setText(getString(R.string.thermasense_test));
        }else{
            statusTextView.setText(getString(R.string.foot_vibration));
        }

        // The five colours are spread evenly from bottom to top at 0, 25, 50, 75 and 100 percent,
        // so the repeated yellow stays solid from half to three quarters of the height.
        int[] colors = {
                Color.BLUE,
                Color.GREEN,
                Color.YELLOW,
                Color.YELLOW,
                Color.RED
        };
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                colors);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientView.setBackground(gd);

        ViewTreeObserver vto = gradientView.getViewTreeObserver();
        // Registered now but run on global layout passes, after gradientView has been measured.
        vto.addOnGlobalLayoutListener(new LayoutListener(4,this));
        reportButtonView.setOnClickListener(new ConnectionTabListener(this,1));
        resetButtonView.setOnClickListener(new ConnectionTabListener(this, 2));
    }

    /**
     * Finds the characteristic on patientData's GATT and subscribes statusView's handler to it.
     * With no GATT or no SERVICE_UUID, characteristic keeps its earlier value and the subscription
     * fails, which the handler reports.
     */
    public final void setupCharacteristic(){
        ConnectionPool pool=AppRegistry.bleManager.connectionPool;
        BleConnection connection=null;
        if(pool!=null) {
            connection=pool.getConnection(patientData);
        }
        BluetoothGatt bluetoothGatt=null;
        if(connection!=null){
            bluetoothGatt=connection.gatt;
        }
        if(bluetoothGatt != null && bluetoothGatt.getService(SERVICE_UUID) != null) {
            characteristic = bluetoothGatt.getService(SERVICE_UUID).getCharacteristic(CHARACTERISTIC_UUID);
        }
        // subscribe is keyed by the device and the UUID strings, not by the characteristic field,
        // so it runs whether or not the lookup above succeeded.
        BleManager manager = AppRegistry.bleManager;
        String serviceUuid = SERVICE_UUID.toString();
        String characteristicUuid = CHARACTERISTIC_UUID.toString();
        BleEventHandler notifyListener = new BleEventHandler(this, statusView);
        manager.subscribe(patientData, serviceUuid, characteristicUuid,notifyListener);
    }

    public void onNextLeg(View view){
        // Moving on needs both testTaken and at least one filled position, and each failure shows
        // its own toast. The current leg is saved before the next screen starts.
        if(testTaken) {
            if (!isPositionsEmpty()) {
                saveTestResult();
                String leg;
                // legType "Left", in any case, leads to "Right"; anything else leads to "Left".
                if(legType.equalsIgnoreCase("Left")){
                    leg="Right";
                }else{
                    leg="Left";
                }
                // A new instance of this screen starts for the other leg with the same device and
                // isNextleg "hide"; this instance stays underneath in the back stack.
                Intent i = new Intent(ConnectionBLEActivity.this, ConnectionBLEActivity.class);
                i.putExtra("key_data", patientData);
                i.putExtra("legType",leg);
                i.putExtra("isNextleg","hide");
                startActivity(i);
            } else {
                Toast.makeText(activity,getString(R.string.take_test_first),Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(ConnectionBLEActivity.this,"Please Take Test First.",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Saves, stamps today's date, then syncs first only for a plain vibration test when
     * connectionChecker reports a connection. Otherwise it goes straight to the next screen.
     */
    public void report(View view){
        if(!isPositionsEmpty()) {
            saveTestResult();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            testDate = format.format(date);

            // The shared request queue is stored in a field before branching, whichever path is
            // then taken.
            requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();

            if (!isMonofilament && !isThermasense) {
                if (connectionChecker.isConnected()) {
                    // On this path, this method does not call openNextScreen itself.
                    new SyncTask(this, 1).execute(new Void[0]);
                } else {
                    openNextScreen();
                }
            } else {
                openNextScreen();
            }
        }else{
            Toast.makeText(activity,getString(R.string.take_test_first),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Uses the same precedence as the status text: monofilament first, then ThermaSense, else the
     * reports screen.
     */
    public final void openNextScreen(){
        if(isMonofilament){
            Intent intent = new Intent(ConnectionBLEActivity.this, MonofilamentConnectionBLEActivity.class);
            intent.putExtra("key_data", patientData);
            startActivity(intent);
        }else if(isThermasense){
            Intent intent = new Intent(ConnectionBLEActivity.this, ThermasenseConnectionBLEActivity.class);
            intent.putExtra("key_data", patientData);
            startActivity(intent);
        }else{
            Intent intent = new Intent(ConnectionBLEActivity.this, TestReportsActivity.class);
            // testDate comes from report, which sets it just before calling here.
            intent.putExtra("date", testDate);
            intent.putExtra("number", userSession.getCno());
            intent.putExtra("isV2", "false");
            intent.putExtra("name", userSession.getUname());
            // If a reports screen is already in the task, CLEAR_TOP finishes the activities above
            // it, including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_data", patientData);
            intent.putExtra("isTest","true");
            startActivity(intent);
        }
    }
    /**
     * Clears readings and counters, so isPositionsEmpty becomes true and saving or reporting is
     * refused until new data arrives. readingCount restarts at 1, not 0, and stripHeight and
     * stripWidth are left as they are.
     */
    public void reset(View view) {
        byteCount=0;
        divisor=0;
        nextPosition=0;
        readingCount=1;
        digit1=0;
        digit2 =0;
        digit3 =0;
        digit4 =0;
        buffer="";
        answers =new String[40];
        testTaken=false;
        positionView1.setText("");
        positionView2.setText("");
        positionView3.setText("");
        positionView4.setText("");
        positionView5.setText("");
        positionView6.setText("");
        vptView.setText("");
        reading1=0;
        reading2=0;
        reading3=0;
        reading4=0;
        reading5=0;
        reading6=0;
        // INVISIBLE keeps the result layouts' space reserved while the start layout shows again.
        startLayout.setVisibility(View.VISIBLE);
        resultLayoutA.setVisibility(View.INVISIBLE);
        resultLayout.setVisibility(View.INVISIBLE);
        resultLayoutB.setVisibility(View.INVISIBLE);
    }

    public final void openSearchDevices(){
        // Forwards the current static legType and isNextLeg, which onActivityResult reads back
        // from the result intent.
        Intent i = new Intent(ConnectionBLEActivity.this, SearchBLEDevicesActivity.class);
        i.putExtra("fromScreen","Patient");
        i.putExtra("isNextleg",isNextLeg);
        i.putExtra("legType",legType);
        // The result comes back to onActivityResult under requestCode 111.
        startActivityForResult(i,requestCode);
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A null result intent, or any other request or result code, leaves the screen unchanged
        // and unsubscribed.
        if(intent!=null) {
            if (requestCode == this.requestCode) {
                if (resultCode == RESULT_OK) {
                    patientData = intent.getParcelableExtra("key_data");
                    // getExtras() must be non-null here, and a null isNextleg or legType throws in
                    // the checks below.
                    legType=intent.getExtras().getString("legType");
                    isNextLeg=intent.getExtras().getString("isNextleg");

                    if(isNextLeg.equalsIgnoreCase("visible")){
                        legLabel.setVisibility(View.VISIBLE);
                    }else {
                        legLabel.setVisibility(View.GONE);
                    }

                    if(legType.equalsIgnoreCase("Left")) {
                        legImage.setImageResource(R.drawable.left_leg);
                        legLabel.setText("RIGHT LEG");
                    }else {
                        legImage.setImageResource(R.drawable.right_leg);
                        legLabel.setText("LEFT LEG");
                    }

                    // Unlike onCreate, this path makes no isConnected check before subscribing to
                    // the returned device.
                    setupCharacteristic();
                }
            }
        }
    }
    @Override
    public final void onBackPressed() {
        // Back saves first only when some position has text, then leaves as usual.
        if(!isPositionsEmpty()) {
            saveTestResult();
        }
        super.onBackPressed();
    }
    @Override
    public final void onPause() {
        super.onPause();
        this.wakeLock.release();
    }
    @Override
    public final void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a legType returned by the search screen is
        // replaced here by this screen's launch value.
        legType=getIntent().getExtras().getString("legType");
        // Acquired without a timeout; the release in onPause balances it.
        this.wakeLock.acquire();
    }

    public final boolean isPositionsEmpty() {
        // True only when all six trimmed texts are empty, so whitespace counts as empty and
        // vptView is ignored; for example, position3 alone holding "12" gives false.
        if(positionView1.getText().toString().trim().isEmpty() && positionView2.getText().toString().trim().isEmpty() && positionView3.getText().toString().trim().isEmpty() && positionView4.getText().toString().trim().isEmpty() && positionView5.getText().toString().trim().isEmpty() && positionView6.getText().toString().trim().isEmpty()){
            return true;
        }else{
            return false;
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Destroying this screen disconnects patientData's connection, if the pool has one.
        BleManager bleManager=AppRegistry.bleManager;
        // The pool may be absent, and a device with no pooled connection is skipped.
        ConnectionPool pool=bleManager.connectionPool;
        BleConnection connection=null;
        if(pool!=null) {
            connection=pool.getConnection(patientData);
        }
        if(connection!=null) {
            connection.disconnect();
        }
    }

    /**
     * Called from onNextLeg, report and onBackPressed, each time with whatever the views show at
     * that moment; getDnumber and getCno are read again below for the status update.
     */
    public final void saveTestResult(){
        // The stored date is computed at save time, separately from report's testDate.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Position position = new Position();
        position.setUserId(this.userSession.getPatientId());
        position.setDoctorNumber(this.userSession.getDnumber());
        position.setName(this.userSession.getUname());
        position.setMobile(this.userSession.getCno());
        position.setLegType(legType);
        position.setTestDate(today);
        // Readings are stored as the displayed strings, not as the reading fields.
        position.setPosition1(positionView1.getText().toString());
        position.setPosition2(positionView2.getText().toString());
        position.setPosition3(positionView3.getText().toString());
        position.setPosition4(positionView4.getText().toString());
        position.setPosition5(positionView5.getText().toString());
        position.setPosition6(positionView6.getText().toString());
        position.setVPT(vptView.getText().toString());
        // The test type is fixed at foot_vibration, whatever the monofilament and ThermaSense
        // flags say.
        position.setTestType("foot_vibration");
        database.addPosition(position);

        String doctorNumber = this.userSession.getDnumber();
        String contactNumber = this.userSession.getCno();
        // After each save, the patient's upload status for this doctor and contact number is set
        // to "0".
        database.updatePatientUploadStatus(doctorNumber, contactNumber, "0");
    }

    // Removes an offset of 100 and scales by a factor derived from the divisor
    public final String computeRatio100(String value) {
        // Example: value "250" with divisor 23 gives 150 / (3 + 12) = 10. The denominator is
        // divisor/10 + divisor%10 + 10, which is at least 10 for non-negative divisors. Division
        // truncates toward zero, so values under 100 give zero or negative results.
        int shifted = Integer.parseInt(value) - 100;
        int currentDivisor = divisor;
        int scale = currentDivisor / 10 + 10;
        return String.valueOf(shifted / (currentDivisor % 10 + scale));
    }

    // Removes an offset of 1000 and scales by a factor derived from the divisor
    public final String computeRatio1000(String value) {
        // Same arithmetic with a 1000 offset: "1300" with divisor 0 gives 300 / 10 = 30. A
        // non-integer string throws NumberFormatException.
        int shifted = Integer.parseInt(value) - 1000;
        int currentDivisor = divisor;
        int scale = currentDivisor / 10 + 10;
        return String.valueOf(shifted / (currentDivisor % 10 + scale));
    }

    /**
     * Decodes R.drawable.fv, makes a blank bitmap of the same size and config, and posts the
     * renderer on the main thread after 100 ms. The local sourceBitmap (the foot mask) shadows the
     * field, which LayoutListener(4) sets to the gradient strip.
     */
    public final void startGradientAnimation(final String testType,double value1,double value2,double value3,double value4,double value5,double value6) {
        final Bitmap sourceBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.fv);
        final Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());
        final int imageHeight = sourceBitmap.getHeight();
        final int imageWidth = sourceBitmap.getWidth();
        // One-element arrays, so new values can be stored in them through the same references
        // handed to the renderer.
        final float[] xPosition = {0};

        final Color[] pixel = {null};
        // A main-looper Handler makes the renderer run on the UI thread 100 ms later, whichever
        // thread calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new ThermalImageRenderer(this, imageWidth, imageHeight, pixel,
                sourceBitmap, xPosition, value1, value2, value3, value4, value5,
                value6, resultBitmap, testType);
        handler.postDelayed(runnable,100);
    }

}

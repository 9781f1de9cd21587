/*
 * Shows one patient's foot test reports for a single test date in landscape, and can print the
 * report layout on a Bluetooth printer. onCreate reads the intent extras, binds the views, builds
 * three vertical recycler lists, attaches click listeners that each carry an integer action code,
 * and starts the first history load. With a network connection, the fetch methods post to the
 * shared Volley queue a URL built from mobileNumber, testDate, a leg and testType, with the
 * responses going to handler objects that also carry codes. Without one, TestReportsLoader tasks
 * read from the local database. When an activity started with REQUEST_CODE_BLE returns a
 * BleDevice, onActivityResult turns reportLayout into a 1-bit raster and posts a print task two
 * seconds later.
 */
package com.example.BRITERO;

import androidx.core.content.ContextCompat;

import app.network.ConnectionDetector;

import app.db.DatabaseHelper;

import app.network.ByteArrayAuthRequest;

import app.network.JsonBodyRequest;

import app.network.SharedContextHolder;

import app.adapters.TestReportAdapter;

import app.ui.TaskRunner;

import app.ui.breadcrumbs.TextUtilsFactory;

import app.ui2.TestReportsActionListener;

import app.ui2.TestReportsCallback;

import app.ui2.TestReportsLoader;

import app.version.SettingsStore;

import app.britero.tasks.ResponseTask;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.DoctorThermalDetails;
import com.example.BRITERO.pojo.PatientThermalDetails;
import com.example.BRITERO.utils.GlobalVar;

import base.BaseActivity;

import app.auth.AuthCallback;

import pool.ConnectionPool;

import connection.BleConnection;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import ble.BleDevice;

import ble.AppRegistry;

import helpers.StringHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

public class TestReportsActivity extends BaseActivity {
    /**
     * Together with CHARACTERISTIC_UUID, selects the GATT characteristic that onActivityResult
     * stores in printCharacteristic, looked up on the connected device's GATT.
     */
    public static final UUID SERVICE_UUID =
            UUID.fromString("000018f0-0000-1000-8000-00805f9b34fb");

    public static final UUID CHARACTERISTIC_UUID =
            UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb");
    public LinearLayout rightLegLayout;
    public LinearLayout leftLegLayout;
    public LinearLayout footerSection;
    public LinearLayout rightSection;
    public LinearLayout leftSection;
    public TestReportsActivity activity;
    public ConstraintLayout reportLayout;
    public ConstraintLayout cardLayout2;
    public ConstraintLayout cardLayout1;
    public PowerManager.WakeLock wakeLock;
    /**
     * onActivityResult handles a result only when its request code equals this value, the result
     * is RESULT_OK and the intent is non-null; every other result is ignored.
     */
    public final int REQUEST_CODE_BLE = 111;
    /**
     * The fetch methods compare this case-insensitively. Any value other than "foot_therma_sense"
     * or "foot_monofilament" sends testType=Foot-Vibration. Each adapter receives the value held
     * at the moment onCreate builds it.
     */
    public String testType = "foot_vibration";
    public AppCompatTextView rightPosition4Text;
    public TextView monofilamentLabel;
    public TextView thermaSenseLabel;
    public TextView vibrationLabel;
    public boolean isThermaSense = false;
    public boolean isMonofilament = false;
    public MaterialRippleLayout thermalRipple;
    /**
     * quotedDate starts as testDate wrapped in single quotes, built in onCreate. Either load
     * method strips the quotes in place, so "'X'" becomes "X".
     */
    public String isV2Flag, testDate, mobileNumber, patientName, quotedDate;
    public RequestQueue requestQueue;
    public DoctorThermalDetails doctorThermalDetails;
    public PatientThermalDetails patientThermalDetails;
    /**
     * Used as the tag for every GlobalVar.logError call in this class.
     */
    public final String className = getClass().getSimpleName();
    public String requestUrl;
    public SettingsStore userSession;
    /**
     * Set only in onActivityResult, and only when the device's GATT exposes SERVICE_UUID.
     */
    public BluetoothGattCharacteristic printCharacteristic;
    /**
     * Reassigned three times in onCreate, so afterwards it refers only to the tertiary recycler's
     * adapter.
     */
    public TestReportAdapter adapter;
    public ConnectionDetector connectionChecker;
    public TextView patientNameView;
    /**
     * Raw lists created empty in onCreate, one per recycler, each handed to its own
     * TestReportAdapter.
     */
    public ArrayList firstReportList, secondReportList, thirdReportList;
    public RecyclerView primaryRecycler, secondaryRecycler, tertiaryRecycler;
    public ImageView backImage, logoImage;
    public TextView headerText, bothLegsText, dateText, leftText, rightText, legTypeView, reportView;
    public MaterialRippleLayout monofilamentRipple, leftRipple, secondaryRipple, bottomRipple, shareRipple;
    public AppCompatTextView valueText1, valueText2, valueText3, valueText4, valueText5, valueText6, valueText7, valueText8, valueText9, valueText10, valueText11, valueText12, valueText13,
            valueText14, valueText15, valueText16, valueText17, valueText18, valueText19, valueText20, valueText21, valueText22;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null && requestCode == REQUEST_CODE_BLE && resultCode == Activity.RESULT_OK) {
            // The returned device is read from the "key_data" extra.
            BleDevice bleDevice = intent.getParcelableExtra("key_data");
            String deviceName = bleDevice.getName() != null ? bleDevice.getName().trim() : null;
            GlobalVar.logError(className, "", "bleDevice name  = " + deviceName);
            Toast.makeText(TestReportsActivity.this, "" + deviceName + "Connected. ", Toast.LENGTH_SHORT).show();
            // A null or blank device name skips the characteristic lookup and the printing
            // entirely; only the toast above still shows.
            if (deviceName != null && !deviceName.isEmpty()) {

                // The connection comes from the app-wide BLE manager's pool. A missing pool or
                // connection leaves printCharacteristic untouched, but printing still goes ahead.
                ConnectionPool pool = AppRegistry.bleManager.connectionPool;
                BleConnection bleConnection = pool != null ? pool.getConnection(bleDevice) : null;

                if (bleConnection != null) {
                    BluetoothGatt gatt = bleConnection.gatt;

                    if (gatt != null && gatt.getService(SERVICE_UUID) != null) {
                        // printCharacteristic keeps its previous value whenever there is no
                        // connection pool, connection, GATT or print service.
                        printCharacteristic =
                                gatt.getService(SERVICE_UUID)
                                        .getCharacteristic(CHARACTERISTIC_UUID);

                    }
                }

                // Fixed raster width in pixels. Measuring with EXACTLY makes the bitmap exactly
                // this wide, whatever the on-screen width is.
                int width = 460;

                // The height spec is UNSPECIFIED, so the layout measures to its full content
                // height rather than the visible height.
                reportLayout.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED
                );
                // Laying the view out at the origin with its measured size, before drawing, makes
                // draw() render into a bitmap of exactly that size.
                reportLayout.layout(
                        0,
                        0,
                        reportLayout.getMeasuredWidth(),
                        reportLayout.getMeasuredHeight()
                );

                Bitmap bitmap = Bitmap.createBitmap(
                        reportLayout.getMeasuredWidth(),
                        reportLayout.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888
                );

                Canvas canvas = new Canvas(bitmap);
                reportLayout.draw(canvas);

                int imgWidth = bitmap.getWidth();
                int imgHeight = bitmap.getHeight();

                // Rounds up to whole bytes at 8 pixels per byte. Example: width 460 gives
                // (460+7)/8 = 58 bytes, so 57 full bytes plus one byte holding 4 pixels.
                int bytesPerRow = (imgWidth + 7) / 8;
                int totalBytes = bytesPerRow * imgHeight;

                // 1-bit raster: every non-white pixel becomes a set bit, after an 8-byte GS v 0 header
                byte[] raster = new byte[8 + totalBytes];
                int idx = 8;

                for (int y = 0; y < imgHeight; y++) {
                    // Each pass packs the 8 pixels starting at x into one byte.
                    for (int x = 0; x < imgWidth; x += 8) {
                        byte b = 0;

                        for (int bit = 0; bit < 8; bit++) {
                            int px = x + bit;
                            // Pixels past the right edge in the last byte of a row stay 0. Any
                            // pixel that is not exactly opaque white (0xFFFFFFFF) sets a bit, so
                            // transparent pixels also print.
                            if (px < imgWidth &&
                                    bitmap.getPixel(px, y) != Color.WHITE) {
                                // The leftmost pixel goes into the most significant bit: bit 0 of
                                // the group sets 0x80 and bit 7 sets 0x01.
                                b |= (1 << (7 - bit));
                            }
                        }
                        raster[idx++] = b;
                    }
                }

                // The header is written after the pixel loop, which began at index 8, so the two
                // never overlap. Bytes 4–5 give the row width in bytes, low byte then high byte;
                // the high byte is fixed at 0, which holds while bytesPerRow stays at or below 255
                // (58 here). Bytes 6–7 give the height, low byte then high byte. Example: a height
                // of 700 writes 188 and 2.
                raster[0] = 0x1D;
                raster[1] = 0x76;
                raster[2] = 0x30;
                raster[3] = 0x00;
                raster[4] = (byte) bytesPerRow;
                raster[5] = 0x00;
                raster[6] = (byte) (imgHeight % 256);
                raster[7] = (byte) (imgHeight / 256);


                // The task runs on the main thread 2000 ms later and receives the activity, the
                // device, the finished raster and the code 3.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new TaskRunner(this, bleDevice, raster, 3),
                        2000
                );
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_reports);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Only created here. It is acquired in onResume and released in onPause, so it is held
        // only while the activity is in the foreground.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:TestReportsActivity");

        // These window flags keep the screen on while the report is shown and let the activity
        // turn the screen on over the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        activity = TestReportsActivity.this;

        // The returned instance is discarded here; the load methods fetch it again when they run.
        DatabaseHelper.getInstance2(BriteroApp.instance);


        requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();
        userSession = SettingsStore.getInstance(BriteroApp.instance);
        connectionChecker = new ConnectionDetector(activity);
        Intent intent = getIntent();
        testDate = intent.getStringExtra("date");
        mobileNumber = intent.getStringExtra("number");
        isV2Flag = intent.getStringExtra("isV2");
        patientName = intent.getStringExtra("name");
        // A missing extra leaves the default false; any value other than "true" (case-insensitive)
        // also gives false.
        if (intent.hasExtra("thermasense")) {
            String thermalSenseTest = intent.getStringExtra("thermasense");
            if (thermalSenseTest.equalsIgnoreCase("true")) {
                isThermaSense = true;
            } else {
                isThermaSense = false;
            }
        }
        if (intent.hasExtra("monofilament")) {
            String monofilamentTest = intent.getStringExtra("monofilament");
            if (monofilamentTest.equalsIgnoreCase("true")) {
                isMonofilament = true;
            } else {
                isMonofilament = false;
            }
        }
        // Built before testDate is used anywhere else, from the raw extra value.
        quotedDate = StringHelper.appendAndBuild(new StringBuilder("'"), testDate, "'");
        // A missing extra counts as "false". Only "true", compared case-insensitively, keeps
        // thermalRipple visible further down.
        String isTest = intent.getStringExtra("isTest");
        if (isTest == null) {
            isTest = "false";
        }
        // A missing or empty number falls back to the one stored in the user session.
        if (mobileNumber == null || mobileNumber.isEmpty()) {
            mobileNumber = userSession.getCno();
        }
        try {
            // Encoding is needed because the number is placed straight into a query string; for
            // example, a leading "+" becomes "%2B".
            mobileNumber = URLEncoder.encode(mobileNumber, "UTF-8") ;
        }
        catch (UnsupportedEncodingException e) {
            // the number stays unencoded
        }
        backImage = findViewById(R.id.back_img);
        headerText = findViewById(R.id.headerText);
        bothLegsText = findViewById(R.id.bothLegs);
        dateText = findViewById(R.id.dateText);
        leftText = findViewById(R.id.leftText);
        rightText = findViewById(R.id.rightText);
        patientNameView = findViewById(R.id.patientName);
        legTypeView = findViewById(R.id.legType);
        reportView = findViewById(R.id.legType_recording);
        monofilamentRipple = findViewById(R.id.buttonMonoFilamentTest);
        leftRipple = findViewById(R.id.buttonMonoFilamentTest);
        secondaryRipple = findViewById(R.id.buttonBodyPositionTest);
        bottomRipple = findViewById(R.id.buttonFootVibration);
        shareRipple = findViewById(R.id.buttonTestReport);
        leftLegLayout = findViewById(R.id.linear_legs_recording);
        rightLegLayout = findViewById(R.id.linear_legs_recording1);
        valueText1 = findViewById(R.id.textValue1);
        valueText2 = findViewById(R.id.textValue2);
        valueText3 = findViewById(R.id.textValue3);
        valueText4 = findViewById(R.id.textValue4);
        valueText5 = findViewById(R.id.textValue5);
        valueText6 = findViewById(R.id.textValue6);
        valueText7 = findViewById(R.id.textValue7);
        valueText8 = findViewById(R.id.textValue8);
        valueText9 = findViewById(R.id.textValue9);
        cardLayout1 = findViewById(R.id.liner_recording);
        cardLayout2 = findViewById(R.id.liner_recording1);
        valueText10 = findViewById(R.id.textValue10);
        valueText22 = findViewById(R.id.textValue22);
        valueText11 = findViewById(R.id.textValue11);
        valueText12 = findViewById(R.id.textValue12);
        valueText13 = findViewById(R.id.textValue13);
        valueText14 = findViewById(R.id.textValue14);
        valueText15 = findViewById(R.id.textValue15);
        valueText16 = findViewById(R.id.textValue16);
        valueText17 = findViewById(R.id.textValue17);
        valueText18 = findViewById(R.id.textValue18);
        rightPosition4Text = findViewById(R.id.legType_downward);
        valueText19 = findViewById(R.id.textValue19);
        valueText20 = findViewById(R.id.textValue20);
        valueText21 = findViewById(R.id.textValue21);
        reportLayout = findViewById(R.id.report_layout);
        thermalRipple = findViewById(R.id.buttonTestReport);

        vibrationLabel = findViewById(R.id.legType_upward);
        thermaSenseLabel = findViewById(R.id.legType_upward1);
        monofilamentLabel = findViewById(R.id.legType_monofilament);
        // With either test flag set, secondaryRipple is hidden. The monofilament label shows only
        // when that flag is set, and the ThermaSense tab label only when that flag is set.
        if (isThermaSense && isMonofilament) {
            vibrationLabel.setVisibility(View.VISIBLE);
            thermaSenseLabel.setVisibility(View.VISIBLE);
            monofilamentLabel.setVisibility(View.VISIBLE);
            secondaryRipple.setVisibility(View.GONE);
        } else if (isThermaSense) {
            vibrationLabel.setVisibility(View.VISIBLE);
            thermaSenseLabel.setVisibility(View.VISIBLE);
            monofilamentLabel.setVisibility(View.GONE);
            secondaryRipple.setVisibility(View.GONE);
        } else if (isMonofilament) {
            vibrationLabel.setVisibility(View.VISIBLE);
            monofilamentLabel.setVisibility(View.VISIBLE);
            thermaSenseLabel.setVisibility(View.GONE);
            secondaryRipple.setVisibility(View.GONE);
        } else {
            vibrationLabel.setVisibility(View.GONE);
            thermaSenseLabel.setVisibility(View.GONE);
            monofilamentLabel.setVisibility(View.GONE);
        }
        // thermalRipple and shareRipple are looked up with the same id, so hiding one here also
        // hides what the offline branch later shows through the other.
        if (!isTest.equalsIgnoreCase("true")) {
            thermalRipple.setVisibility(View.GONE);
        }
        // Each listener gets this activity and an integer code that picks the action to run when
        // the view is clicked.
        backImage.setOnClickListener(new TestReportsActionListener(this, 0));
        patientNameView.setText(patientName);
        headerText.setOnClickListener(new TestReportsActionListener(this, 3));
        bothLegsText.setOnClickListener(new TestReportsActionListener(this, 4));
        leftText.setOnClickListener(new TestReportsActionListener(this, 5));
        rightText.setOnClickListener(new TestReportsActionListener(this, 6));
        dateText.setOnClickListener(new TestReportsActionListener(this, 7));
        legTypeView.setOnClickListener(new TestReportsActionListener(this, 8));
        reportView.setOnClickListener(new TestReportsActionListener(this, 9));
        // Each of the three recyclers gets its own list, adapter and vertical LinearLayoutManager;
        // a layout manager can serve only one RecyclerView.
        firstReportList = new ArrayList();
        primaryRecycler = findViewById(R.id.maxValuesRecyclerView);
        adapter = new TestReportAdapter(testType, firstReportList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        primaryRecycler.setLayoutManager(layoutManager);
        primaryRecycler.setAdapter(adapter);


        secondReportList = new ArrayList();
        secondaryRecycler = findViewById(R.id.maxValuesRecyclerView1);
        adapter = new TestReportAdapter(testType, secondReportList);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        secondaryRecycler.setLayoutManager(layoutManager1);
        secondaryRecycler.setAdapter(adapter);


        thirdReportList = new ArrayList();
        tertiaryRecycler = findViewById(R.id.maxValuesRecyclerView2);
        adapter = new TestReportAdapter(testType, thirdReportList);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tertiaryRecycler.setLayoutManager(layoutManager2);
        tertiaryRecycler.setAdapter(adapter);


        leftSection = findViewById(R.id.left_section);
        rightSection = findViewById(R.id.right_section);
        footerSection = findViewById(R.id.footer_section);

        logoImage = findViewById(R.id.logo_img);
        vibrationLabel.setOnClickListener(new TestReportsActionListener(this, 10));
        thermaSenseLabel.setOnClickListener(new TestReportsActionListener(this, 1));
        monofilamentLabel.setOnClickListener(new TestReportsActionListener(this, 2));

        // With a connection, history comes from the server for the left leg. Without it, both
        // histories load from the local database.
        if (connectionChecker.isConnected()) {
            // Both branches show leftLegLayout; only a value other than "true" also shows
            // monofilamentRipple.
            if (!isV2Flag.equalsIgnoreCase("true")) {
                leftLegLayout.setVisibility(View.VISIBLE);
                monofilamentRipple.setVisibility(View.VISIBLE);
            } else if (isV2Flag.equalsIgnoreCase("true")) {
                leftLegLayout.setVisibility(View.VISIBLE);

            }
            // Online, only the left leg is requested here; fetchRightLegHistory is not called
            // anywhere in this class.
            fetchLeftLegHistory();
        } else {
            // Offline, both database loaders run and the only button left visible is shareRipple.
            loadPrimaryHistory();
            loadSecondaryHistory();
            leftLegLayout.setVisibility(View.VISIBLE);
            leftRipple.setVisibility(View.GONE);
            secondaryRipple.setVisibility(View.GONE);
            bottomRipple.setVisibility(View.GONE);
            shareRipple.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Balances the acquire in onResume, because each onPause follows an onResume.
        wakeLock.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        wakeLock.acquire();

    }

    /**
     * Removes the quotes from quotedDate, then runs a loader with this activity, the database and
     * the code 2. After the first strip, later calls find no quote and leave quotedDate as it is.
     */
    public final void loadPrimaryHistory() {
        if (quotedDate.contains("'")) {
            quotedDate = quotedDate.replace("'", "");
        }
        DatabaseHelper db = DatabaseHelper.getInstance2(BriteroApp.instance);
        TestReportsLoader testReportsLoader = new TestReportsLoader(this, db, 2);
        testReportsLoader.execute();
    }

    /**
     * Same steps as loadPrimaryHistory, but the loader receives the code 3. Whichever of the two
     * runs first does the quote stripping.
     */
    public final void loadSecondaryHistory() {
        if (quotedDate.contains("'")) {
            quotedDate = quotedDate.replace("'", "");
        }

        DatabaseHelper db = DatabaseHelper.getInstance2(BriteroApp.instance);
        TestReportsLoader testReportsLoader = new TestReportsLoader(this, db, 3);
        testReportsLoader.execute();
    }

    /**
     * Same URL scheme as the two fixed-leg fetches, but the leg comes from the caller and is
     * appended without encoding. Example: testType "foot_monofilament" with legType "Right" gives
     * a URL ending "&LegType=Right&testType=Foot-Monofilament".
     */
    public final void fetchHistoryByLeg(String legType) {
        GlobalVar.showProgressDialog(this);
        // The POST body is always an empty JSON object; all parameters travel in the query string.
        JSONObject body = new JSONObject();
        if (testType.equalsIgnoreCase("foot_therma_sense")) {
            StringBuilder url = new StringBuilder();
            StringHelper.appendPath(url, "v9/TestHistoryByDateAndLegType?mobileNo=");
            url.append(mobileNumber)
                    .append("&TestDate=").append(testDate)
                    .append("&LegType=").append(legType)
                    .append("&testType=Foot-Therma-Sense");
            requestUrl = url.toString();
        } else if (testType.equalsIgnoreCase("foot_monofilament")) {
            StringBuilder url = new StringBuilder();
            StringHelper.appendPath(url, "v9/TestHistoryByDateAndLegType?mobileNo=");
            url.append(mobileNumber)
                    .append("&TestDate=").append(testDate)
                    .append("&LegType=").append(legType)
                    .append("&testType=Foot-Monofilament");
            requestUrl = url.toString();
        } else {
            StringBuilder url = new StringBuilder();
            StringHelper.appendPath(url, "v9/TestHistoryByDateAndLegType?mobileNo=");
            url.append(mobileNumber)
                    .append("&TestDate=").append(testDate)
                    .append("&LegType=").append(legType)
                    .append("&testType=Foot-Vibration");
            requestUrl = url.toString();
        }

        // requestUrl is a field that every fetch overwrites, so it always holds the most recently
        // built URL.
        GlobalVar.logError(className, "url", requestUrl);
        GlobalVar.logError(className, "obj", body.toString());
        // The two handlers are a ResponseTask with the code 9 that also carries legType, and a
        // TestReportsCallback with the code 6. Requests carry the session email and device number.
        JsonBodyRequest request = new JsonBodyRequest(userSession.getDmail(), userSession.getDdevicenumber(), Request.Method.POST, requestUrl, body,
                new ResponseTask(this, 9, legType), new TestReportsCallback(this, 6));
        requestQueue.add(request);
    }

    /**
     * Builds the same query as fetchHistoryByLeg with LegType fixed to Left, joining the pieces
     * through StringHelper.appendAndBuild. The two handlers are TestReportsCallback codes 2 and 3.
     */
    public final void fetchLeftLegHistory() {
        GlobalVar.showProgressDialog(this);
        JSONObject body = new JSONObject();
        if (testType.equalsIgnoreCase("foot_therma_sense")) {
            StringBuilder url = new StringBuilder();
            StringHelper.appendPath(url, "v9/TestHistoryByDateAndLegType?mobileNo=");
            requestUrl = StringHelper.appendAndBuild(url.append(mobileNumber).append("&TestDate="), testDate,
                    "&LegType=Left&testType=Foot-Therma-Sense");
        } else if (testType.equalsIgnoreCase("foot_monofilament")) {
            StringBuilder url = new StringBuilder();
            StringHelper.appendPath(url, "v9/TestHistoryByDateAndLegType?mobileNo=");
            requestUrl = StringHelper.appendAndBuild(url.append(mobileNumber).append("&TestDate="), testDate,
                    "&LegType=Left&testType=Foot-Monofilament");
        } else {
            StringBuilder url = new StringBuilder();
            StringHelper.appendPath(url, "v9/TestHistoryByDateAndLegType?mobileNo=");
            requestUrl = StringHelper.appendAndBuild(url.append(mobileNumber).append("&TestDate="), testDate,
                    "&LegType=Left&testType=Foot-Vibration");
        }

        GlobalVar.logError(className, "url", requestUrl);
        GlobalVar.logError(className, "obj", body.toString());
        JsonBodyRequest request = new JsonBodyRequest(userSession.getDmail(), userSession.getDdevicenumber(), Request.Method.POST, requestUrl, body,
                new TestReportsCallback(this, 2), new TestReportsCallback(this, 3));
        requestQueue.add(request);
    }

    /**
     * Mirror of fetchLeftLegHistory with LegType=Right; the two handlers are TestReportsCallback
     * codes 7 and 8.
     */
    public final void fetchRightLegHistory() {
        GlobalVar.showProgressDialog(this);
        JSONObject body = new JSONObject();
        if (testType.equalsIgnoreCase("foot_therma_sense")) {
            StringBuilder url = new StringBuilder();
            StringHelper.appendPath(url, "v9/TestHistoryByDateAndLegType?mobileNo=");
            requestUrl = StringHelper.appendAndBuild(url.append(mobileNumber).append("&TestDate="), testDate,
                    "&LegType=Right&testType=Foot-Therma-Sense");
        } else if (testType.equalsIgnoreCase("foot_monofilament")) {
            StringBuilder url = new StringBuilder();
            StringHelper.appendPath(url, "v9/TestHistoryByDateAndLegType?mobileNo=");
            requestUrl = StringHelper.appendAndBuild(url.append(mobileNumber).append("&TestDate="), testDate,
                    "&LegType=Right&testType=Foot-Monofilament");
        } else {
            StringBuilder url = new StringBuilder();
            StringHelper.appendPath(url, "v9/TestHistoryByDateAndLegType?mobileNo=");
            requestUrl = StringHelper.appendAndBuild(url.append(mobileNumber).append("&TestDate="), testDate,
                    "&LegType=Right&testType=Foot-Vibration");
        }

        GlobalVar.logError(className, "url", requestUrl);
        GlobalVar.logError(className, "obj", body.toString());
        JsonBodyRequest request = new JsonBodyRequest(userSession.getDmail(), userSession.getDdevicenumber(), Request.Method.POST, requestUrl, body,
                new TestReportsCallback(this, 7), new TestReportsCallback(this, 8));
        requestQueue.add(request);
    }

    /**
     * Resets the leg selector to the left-leg state: the left-leg text is shown in the app colour
     * and "Left"/"Right" in black. It shows rightLegLayout and hides the third list and the
     * footer, then reloads history with the same online/offline split as onCreate. Unlike
     * onCreate, the online branch here ignores isV2Flag.
     */
    public final void showLegButtons() {
        bothLegsText.setText(R.string.left_leg_text);
        leftText.setText("Left");
        rightText.setText("Right");
        bothLegsText.setTextColor(ContextCompat.getColor(activity, R.color.app_colorNew));
        leftText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        rightText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        rightLegLayout.setVisibility(View.VISIBLE);
        tertiaryRecycler.setVisibility(View.GONE);
        footerSection.setVisibility(View.GONE);
        if (connectionChecker.isConnected()) {
            fetchLeftLegHistory();
            leftLegLayout.setVisibility(View.VISIBLE);
            monofilamentRipple.setVisibility(View.VISIBLE);
        } else {
            loadPrimaryHistory();
            loadSecondaryHistory();
            leftLegLayout.setVisibility(View.VISIBLE);
            leftRipple.setVisibility(View.GONE);
            secondaryRipple.setVisibility(View.GONE);
            bottomRipple.setVisibility(View.GONE);
            shareRipple.setVisibility(View.VISIBLE);

        }
    }

    /**
     * This request goes to a queue created per call by Volley.newRequestQueue, not to the shared
     * requestQueue.
     */
    public final void requestPatientData(String requestUrl, String patientPhone) {
        // The URL parameter hides the requestUrl field, which stays unchanged. It goes only to the
        // AuthCallback, along with the code 15, while the request itself is built from the session
        // email, device number and patientPhone.
        ByteArrayAuthRequest request = new ByteArrayAuthRequest(userSession.getDmail(), userSession.getDdevicenumber(), patientPhone, new AuthCallback(this, requestUrl, 15), new TextUtilsFactory(19));
        Volley.newRequestQueue(getApplicationContext(), new HurlStack()).add(request);
    }

}

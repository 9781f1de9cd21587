/*
 * Lists Bluetooth LE devices and hands the one the user picks to the screen named by the
 * "fromScreen" extra. onCreate sets up the shared BleManager on first use, then fills the adapter
 * with devices from pooled connections that are still connected. Scanning is reached through a
 * permission chain: a granted fine-location permission leads to a GPS check, then on Android 12
 * and later to BLUETOOTH_SCAN and BLUETOOTH_CONNECT checks. Each step either moves on at once or
 * requests a permission and resumes in onRequestPermissionsResult. startScan drives the shared
 * ScanController state, and onDeviceSelected either opens a login screen or returns the device as
 * an activity result, while a partial wake lock is held from onResume to onPause.
 */
package com.example.BRITERO;

import actions.ScheduledAction;

import app.adapters.DeviceListAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import ble.AppRegistry;
import ble.BleManager;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.ui.penis.user_login.PenisPatientLoginActivity;
import com.example.BRITERO.utils.GlobalVar;
import ui.listeners.DateAndSearchClickListener;

import connection.BleConnection;

import ble.BleDevice;

import handlers.ScanWorkerHandler;

import java.util.ArrayList;

import app.ui2.SearchBLEDialogClickListener;

import app.network.NavigationClickListener;
import app.network.SharedContextHolder;
import app.network.SwitchingDelegate;

import pool.ConnectionPool;

import scan.LeScanHandler;
import scan.ScanController;
import scan.ScanStartedNotifier;

import scanconfig.ScanRuleConfig;

import app.version.SettingsStore;

import state.ScanState;

public class SearchBLEDevicesActivity extends BaseActivity {

    /**
     * Passed as both the first and second argument of every GlobalVar.logError call in this
     * activity.
     */
    public final String tag = "SearchBLEDevicesActivity";
    public static final int iniValue = 0;
    public DeviceListAdapter deviceAdapter;
    public SettingsStore settings;
    public TextView title;
    /**
     * Routing key read by onDeviceSelected; onCreate turns a missing extra into "", so the
     * equalsIgnoreCase calls there never see null.
     */
    public String fromScreen = "";
    /**
     * May be null after onCreate; onDeviceSelected copies it into the result only on the "Patient"
     * route and only when it is non-empty.
     */
    public String isNextleg = "";
    /**
     * May be null after onCreate; onDeviceSelected adds it to the result intent only when it is
     * non-null and non-empty.
     */
    public String legType = "";
    public String devicenumber = "";
    public ImageView imageView;
    public Animation animationLoading;
    public ProgressDialog progressDialog;

    /**
     * Partial wake lock that keeps the CPU running; it is acquired in onResume and released in
     * onPause, so it is held only while this screen is in the foreground.
     */
    public PowerManager.WakeLock wakeLock;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:SearchBLEDevicesActivity");


        // These flags keep the display on, turn it on when the window is shown and dismiss a
        // non-secure keyguard while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        settings = SettingsStore.getInstance(BriteroApp.instance);
        // Called only for its side effect; the returned queue is not stored here.
        SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();

        title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.scanningforBLEDevices));
        title.setOnClickListener(new DateAndSearchClickListener(6, SearchBLEDevicesActivity.this));


        imageView = (ImageView) findViewById(R.id.iv_waiting);
        // A linear interpolator gives an even spin rate instead of the default ease-in and
        // ease-out of a loaded animation.
        animationLoading = AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely);
        animationLoading.setInterpolator(new LinearInterpolator());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // The adapter starts with an empty device list and a back reference to this activity; the
        // list is filled below from the connection pool.
        DeviceListAdapter adapter = new DeviceListAdapter();
        adapter.activity = this;
        adapter.devices = new ArrayList<>();
        deviceAdapter = adapter;
        adapter.scanContext = new SharedContextHolder(this);
        ListView listView = (ListView) findViewById(R.id.list_device);
        listView.setAdapter(deviceAdapter);

        // set up the shared BLE manager once, when the application is available
        BleManager bleService = AppRegistry.bleManager;
        BriteroApp app = BriteroApp.instance;
        // A null context marks a manager that has not been set up. After the first pass the
        // context is non-null, so later creations skip this block. A null BriteroApp.instance also
        // skips it and leaves the manager's fields unchanged.
        if (bleService.context == null && app != null) {
            bleService.context = app;
            // bluetoothManager stays unset on devices without the BLE feature, while the default
            // adapter is fetched either way.
            if (app.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                bleService.bluetoothManager = (BluetoothManager) bleService.context.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            bleService.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bleService.connectionPool = new ConnectionPool(10);
            bleService.scanRuleConfig = new ScanRuleConfig(18);
        }
        // These three values are written on every creation, even when the setup block above was
        // skipped.
        bleService.maxConnections = 1;
        bleService.reconnectDelay = 5000L;
        bleService.operationTimeout = 20000L;

        // The launching intent must carry an extras bundle, since getExtras() is dereferenced
        // directly; each extra is cast to String.
        fromScreen = (String) getIntent().getExtras().get("fromScreen");
        isNextleg = (String) getIntent().getExtras().get("isNextleg");
        legType = (String) getIntent().getExtras().get("legType");

        if (fromScreen == null || fromScreen.isEmpty()) {
            fromScreen = "";
        }

        devicenumber = settings.getDdevicenumber();

        // The pool's monitor is held across both the prune and the copy, so both see the same set
        // of connections.
        ConnectionPool pool = bleService.connectionPool;
        ArrayList results;
        if (pool == null) {
            results = null;
        } else {
            synchronized (pool) {
                // drop connections whose device is no longer connected
                ArrayList connections = pool.getConnections();
                for (int i = 0; i < connections.size(); i++) {
                    BleConnection connection = (BleConnection) connections.get(i);
                    if (!AppRegistry.bleManager.isConnected(connection.device)) {
                        pool.removeConnection(connection);
                    }
                }
                // Only non-null connections contribute. Their devices become the initial list,
                // before any scan has run.
                results = new ArrayList<>();
                for (Object item : pool.getConnections()) {
                    BleConnection connection = (BleConnection) item;
                    if (connection != null) {
                        results.add(connection.device);
                    }
                }
            }
        }

        // The adapter is cleared first so that only the pool's devices appear;
        // notifyDataSetChanged then redraws the ListView once, after all devices are added.
        deviceAdapter.clearDevices();

        for (Object item : results) {
            deviceAdapter.addDevice((BleDevice) item);
        }

        deviceAdapter.notifyDataSetChanged();

        ImageView backImage = (ImageView) findViewById(R.id.home);
        backImage.setOnClickListener(new NavigationClickListener(SearchBLEDevicesActivity.this, 6));
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Releases the lock taken in onResume; the activity lifecycle always runs onResume before
        // onPause, so the lock is held when this runs.
        wakeLock.release();
    }

    /**
     * Request codes that link each permission request or activity result to its next step in
     * onRequestPermissionsResult and onActivityResult; code 4 carries the BLUETOOTH_CONNECT
     * request.
     */
    private final static int PERMISSION_REQUEST_ALL = 1;
    private final static int PERMISSION_REQUEST_BLUETOOTH_BACKGROUND_SCAN = 4;
    private final static int PERMISSION_REQUEST_BLUETOOTH_SCAN = 3;
    private final static int PERMISSION_REQUEST_FINE_LOCATION = 2;

    /**
     * This is the last permission step. With BLUETOOTH_CONNECT granted the scan starts at once;
     * otherwise it is requested under code 4, whose grant calls startScan.
     */
    public final void checkBluetoothConnectPermissions() {
        GlobalVar.logError(tag, tag, "checkBluetoothConnectPermissions()");
        String[] permissionsNeeded = new String[]{
                Manifest.permission.BLUETOOTH_CONNECT
        };
        ArrayList<String> permissionsRemaining = new ArrayList<String>();
        // Only one permission is checked, so the list ends up empty exactly when it is granted:
        // either the scan starts or the request is sent, never both.
        if (ContextCompat.checkSelfPermission(SearchBLEDevicesActivity.this, permissionsNeeded[0]) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            permissionsRemaining.add(permissionsNeeded[0]);
        }
        if (!permissionsRemaining.isEmpty()) {
            // Ask for non-granted permissions
            String[] permissions = new String[permissionsRemaining.size()];
            permissions = permissionsRemaining.toArray(permissions);
            ActivityCompat.requestPermissions(SearchBLEDevicesActivity.this, permissions,
                    PERMISSION_REQUEST_BLUETOOTH_BACKGROUND_SCAN);
        }
    }

    /**
     * Second step of the chain. Below API 31 Bluetooth scanning needs no extra runtime permission,
     * so it goes straight to startScan. From API 31 a granted BLUETOOTH_SCAN moves on to
     * checkBluetoothConnectPermissions, and a missing one is requested under code 3.
     */
    public final void checkBluetoothPermissions() {
        GlobalVar.logError(tag, tag, "checkBluetoothPermissions()");
        if (Build.VERSION.SDK_INT < 31) {
            startScan();
            return;
        }
        String[] permissionsNeeded = new String[]{
                Manifest.permission.BLUETOOTH_SCAN
        };
        ArrayList<String> permissionsRemaining = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(SearchBLEDevicesActivity.this, permissionsNeeded[0]) == PackageManager.PERMISSION_GRANTED) {
            checkBluetoothConnectPermissions();
        } else {
            permissionsRemaining.add(permissionsNeeded[0]);
        }
        if (!permissionsRemaining.isEmpty()) {
            // Ask for non-granted permissions
            String[] permissions = new String[permissionsRemaining.size()];
            permissions = permissionsRemaining.toArray(permissions);
            ActivityCompat.requestPermissions(SearchBLEDevicesActivity.this, permissions,
                    PERMISSION_REQUEST_BLUETOOTH_SCAN);
        }
    }

    /**
     * Handles one granted permission from a code 2 result, and only ACCESS_FINE_LOCATION does
     * anything. Granting it does not switch GPS on, so the GPS provider is checked. When it is
     * off, a non-cancelable dialog offers settings or "not now" and the chain does not continue
     * from here; when it is on, the Bluetooth checks follow.
     */
    public final void onPermissionGranted(String permissionName) {
        GlobalVar.logError(tag, tag, "onPermissionGranted()");
        switch (permissionName) {
            case Manifest.permission.ACCESS_FINE_LOCATION: {
                LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // A missing LocationManager counts as GPS being off.
                boolean enabled = (mlocManager != null) && mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!enabled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchBLEDevicesActivity.this);
                    builder.setTitle(R.string.enable_location_title);
                    builder.setMessage(R.string.enable_location_message);
                    builder.setNegativeButton(R.string.not_now, new SearchBLEDialogClickListener(SearchBLEDevicesActivity.this, 1));
                    builder.setPositiveButton(R.string.settings, new SearchBLEDialogClickListener(SearchBLEDevicesActivity.this, 0));
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    // On Android 12 also check the Bluetooth permission
                    checkBluetoothPermissions();
                }
                break;
            }
            default: {
                // No action
                break;
            }
        }
    }

    /**
     * Starts a BLE scan through the shared ScanController state and reports back through a
     * SwitchingDelegate built for this activity. When Bluetooth is off, or a scan is already
     * running, no scan starts and onScanFinished is called on that callback at once.
     */
    public final void startScan() {
        GlobalVar.logError(tag, tag, "startScan()");
        BleManager bleService = AppRegistry.bleManager;
        SwitchingDelegate scanCallback = new SwitchingDelegate(26, SearchBLEDevicesActivity.this);
        BluetoothAdapter bluetoothAdapter = bleService.bluetoothAdapter;
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            ScanState scanState = ScanController.scanState;
            // Holding the shared state's lock makes the idle check and the change to scanning one
            // step, so two calls here cannot both pass the check.
            synchronized (scanState) {
                // a new scan only starts from the idle state
                if (scanState.state == 1) {
                    LeScanHandler scanner = (LeScanHandler) scanState.scanner;
                    // Each scan gets a fresh HandlerThread whose looper backs the worker handler;
                    // the 10000 value becomes the postDelayed delay below.
                    scanner.scanTimeout = 10000L;
                    scanner.scanCallback = scanCallback;
                    scanner.handlerThread = new HandlerThread(LeScanHandler.class.getSimpleName());
                    scanner.handlerThread.start();
                    scanner.workerHandler = new ScanWorkerHandler(scanner.handlerThread.getLooper(), scanner);
                    scanner.active = true;
                    // A null service UUID array matches every advertising device, and the scanner
                    // itself is the scan callback. State 2 marks a running scan; a failed start
                    // drops back to 1, so a later call can try again.
                    boolean started = bleService.bluetoothAdapter.startLeScan(null, (LeScanHandler) scanState.scanner);
                    scanState.state = started ? 2 : 1;
                    LeScanHandler startedScanner = (LeScanHandler) scanState.scanner;
                    Handler mainHandler = startedScanner.mainHandler;
                    // Old results and every pending message on both handlers are cleared before
                    // the timeout is posted. This keeps a leftover delayed action from an earlier
                    // scan from firing during this one, and keeps the new timeout from being
                    // wiped.
                    startedScanner.results.clear();
                    startedScanner.mainHandler.removeCallbacksAndMessages(null);
                    startedScanner.workerHandler.removeCallbacksAndMessages(null);
                    if (started) {
                        long timeout = startedScanner.scanTimeout;
                        // With the timeout set above, the ScheduledAction runs 10000 ms (10 s)
                        // after a successful start; a failed start posts no timeout.
                        if (timeout > 0L) {
                            mainHandler.postDelayed(new ScheduledAction(2), timeout);
                        }
                    }
                    // The start outcome is posted to the main handler whether or not startLeScan
                    // succeeded.
                    mainHandler.post(new ScanStartedNotifier(startedScanner, started));
                    return;
                }
                // Any state other than 1 means a scan is already in progress; the callback still
                // gets a finish notice even though nothing new was scanned.
                Log.w("FastBle", "scan action already exists, complete the previous scan action first");
                scanCallback.onScanFinished();
            }
            return;
        }
        // Reached when there is no adapter or Bluetooth is switched off.
        Log.e("FastBle", "Bluetooth not enable!");
        scanCallback.onScanFinished();
    }

    /**
     * Static handler run with the chosen device; the device list is cleared first. "foot" and
     * "penis" (case-insensitive) open a login screen with the device and leave this activity open.
     * Every other value returns the device in a RESULT_OK intent under "key_data", plus "legType"
     * when set, and finishes, except in the thermal case below.
     */
    public static void onDeviceSelected(SearchBLEDevicesActivity activity, BleDevice bleDevice) {
        activity.deviceAdapter.clearDevices();
        activity.deviceAdapter.notifyDataSetChanged();
        if (activity.fromScreen.equalsIgnoreCase("foot")) {
            Intent loginIntent = new Intent(activity, PatientLoginActivity.class);
            loginIntent.putExtra("key_data", bleDevice);
            activity.startActivity(loginIntent);
        } else if (activity.fromScreen.equalsIgnoreCase("penis")) {

            Intent intent = PenisPatientLoginActivity.createIntent(activity, bleDevice);
            activity.startActivity(intent);
        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("key_data", bleDevice);
            if (activity.legType != null && !activity.legType.isEmpty()) {
                mIntent.putExtra("legType", activity.legType);
            }

            // "Patient" is the only route that also passes isNextleg back.
            if (activity.fromScreen.equalsIgnoreCase("Patient")) {
                if (activity.isNextleg != null && !activity.isNextleg.isEmpty()) {
                    mIntent.putExtra("isNextleg", activity.isNextleg);
                }
                activity.setResult(Activity.RESULT_OK, mIntent);
                activity.finish();
            } else if (activity.fromScreen.equalsIgnoreCase("thermal")){
                // From Android 12 the thermal route returns only when BLUETOOTH_CONNECT is
                // granted; without it, no result is set and the activity stays open with an empty
                // list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // ANDROID 12
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        activity.setResult(Activity.RESULT_OK, mIntent);
                        activity.finish();
                    }
                } else { // below Android 12
                    activity.setResult(Activity.RESULT_OK, mIntent);
                    activity.finish();
                }
            } else {
                activity.setResult(Activity.RESULT_OK, mIntent);
                activity.finish();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GlobalVar.logError(tag, tag, "onActivityResult()");
        if (requestCode == PERMISSION_REQUEST_ALL) {
            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean enabled = (mLocationManager != null) && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (enabled) {
                // On Android 12 also check the Bluetooth permission
                checkBluetoothPermissions();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GlobalVar.logError(tag, tag, "onRequestPermissionsResult()");
        switch (requestCode) {
            case PERMISSION_REQUEST_FINE_LOCATION: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        }
                    }
                }
                break;
            }
            case PERMISSION_REQUEST_BLUETOOTH_BACKGROUND_SCAN: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            startScan();
                        }
                    }
                }
                break;
            }
            case PERMISSION_REQUEST_BLUETOOTH_SCAN: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            checkBluetoothConnectPermissions();
                        }
                    }
                }
                break;
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

}

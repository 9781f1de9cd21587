/*
 * Handles a tap on a device row's connect button. If the shared BLE manager already reports the
 * device as connected, the device goes straight to the search activity's selection handler.
 * Otherwise scanning stops, a new connection is registered in the manager's connection pool, and
 * connecting starts with a callback bound to the activity. When the Bluetooth adapter is missing
 * or off, or the device has no underlying device, the activity's scan UI is reset and a
 * connect-failure toast is shown instead. DeviceListAdapter creates one instance per row bind.
 */
package app.adapters;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;

import app.network.SharedContextHolder;

import ble.AppRegistry;
import ble.BleDevice;
import ble.BleManager;

import connection.BleConnection;

import pool.ConnectionPool;

import scan.ScanController;

import java.util.HashMap;

public final class DeviceConnectClickListener implements View.OnClickListener {
    public final DeviceListAdapter deviceListAdapter;
    /**
     * Captured when the row is bound, so a recycled row gets a new listener rather than a changed
     * field.
     */
    public final BleDevice bleDevice;

    public DeviceConnectClickListener(DeviceListAdapter adapter, BleDevice device) {
        this.deviceListAdapter = adapter;
        this.bleDevice = device;
    }

    @Override
    public final void onClick(View view) {
        SharedContextHolder scanListener = deviceListAdapter.scanContext;
        // A null scanContext makes the tap do nothing at all.
        if (scanListener != null) {
            // The delegate must be a SearchBLEDevicesActivity, or this cast throws
            // ClassCastException.
            SearchBLEDevicesActivity activity = (SearchBLEDevicesActivity) scanListener.delegate;
            BleManager bleManager = AppRegistry.bleManager;
            boolean isConnected = bleManager.isConnected(bleDevice);
            if (!isConnected) {
                // Scanning stops before the adapter is checked, so it stays stopped even when the
                // attempt fails at once.
                ScanController.scanState.stopScan();
                // The request keeps the activity, which both failure branches below read back
                // through its target field.
                callbacks.DeviceConnectCallback connectCallback = new callbacks.DeviceConnectCallback(1, activity);
                {
                    BluetoothAdapter bluetoothAdapter = bleManager.bluetoothAdapter;
                    // A null adapter and a disabled one both take the same failure branch, which
                    // also logs an error.
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {

                        // This only warns; the connection attempt goes ahead on any thread.
                        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
                            Log.w("FastBle", "Be careful: currentThread is not MainThread!");
                        }
                        // A null device, or one whose device is null, is reported the same way as a
                        // disabled adapter.
                        if (bleDevice != null && bleDevice.device != null) {
                            ConnectionPool connectionPool = bleManager.connectionPool;
                            BleConnection bleConnection;
                            // Registration happens under the pool's lock. An existing entry
                            // for the same key is kept, yet the new connection object is still the
                            // one used below.
                            synchronized (connectionPool) {
                                bleConnection = new BleConnection(bleDevice);
                                HashMap connectingMap = connectionPool.connectingMap;
                                if (!connectingMap.containsKey(bleConnection.device.getKey())) {
                                    connectingMap.put(bleConnection.device.getKey(), bleConnection);
                                }
                            }
                            // Has no effect beyond throwing NullPointerException when
                            // scanRuleConfig is null.
                            bleManager.scanRuleConfig.getClass();
                            // Connecting holds the connection object's lock, so other code
                            // synchronized on the same object waits until connect returns.
                            synchronized (bleConnection) {
                                bleConnection.connect(bleDevice, connectCallback, 0);
                            }
                        } else {
                            // Puts the activity back in its idle scan state: animation stopped,
                            // image hidden, title set to the start-scan text and progress dialog
                            // dismissed, followed by a long connect-failure toast.
                            SearchBLEDevicesActivity scanActivity = (SearchBLEDevicesActivity) connectCallback.target;
                            scanActivity.imageView.clearAnimation();
                            scanActivity.imageView.setVisibility(View.INVISIBLE);
                            String idleText = scanActivity.getString(R.string.start_scan);
                            scanActivity.title.setText(idleText);
                            scanActivity.progressDialog.dismiss();
                            String message = scanActivity.getString(R.string.connect_fail);
                            Toast toast = Toast.makeText(scanActivity, message, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } else {
                        // Same reset as the missing-device branch, preceded by an error log.
                        Log.e("FastBle", "Bluetooth not enable!");
                        SearchBLEDevicesActivity scanActivity = (SearchBLEDevicesActivity) connectCallback.target;
                        scanActivity.imageView.clearAnimation();
                        scanActivity.imageView.setVisibility(View.INVISIBLE);
                        String idleText = scanActivity.getString(R.string.start_scan);
                        scanActivity.title.setText(idleText);
                        scanActivity.progressDialog.dismiss();
                        String message = scanActivity.getString(R.string.connect_fail);
                        Toast toast = Toast.makeText(scanActivity, message, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else {
                // An already connected device is handed on without reconnecting, and the scan is
                // left running.
                SearchBLEDevicesActivity.onDeviceSelected(activity, bleDevice);
            }
        }
    }
}

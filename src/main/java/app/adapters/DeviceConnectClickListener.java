package app.adapters;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.BRITERO.SearchBLEDevicesActivity;

import callbacks.ScanListener;

import java.util.HashMap;

/**
 * Connect button handler for one device row. An already connected device is handed to the
 * activity; otherwise a connection is started, and failures are reported on the scan activity.
 */
public final class DeviceConnectClickListener implements View.OnClickListener {
    public final DeviceListAdapter deviceListAdapter;
    public final t0.b_2 bleDevice;

    public DeviceConnectClickListener(DeviceListAdapter adapter, t0.b_2 device) {
        this.deviceListAdapter = adapter;
        this.bleDevice = device;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing when the adapter has no scan listener set.
        ScanListener scanListener = deviceListAdapter.scanContext;
        if (scanListener != null) {
            t0.b_2 bleDevice = this.bleDevice;
            // The listener's delegate must be a SearchBLEDevicesActivity, otherwise this cast
            // throws ClassCastException.
            SearchBLEDevicesActivity activity = (SearchBLEDevicesActivity) scanListener.delegate;
            q0.b_2 bleManager = q0.a_2.a;
            boolean isConnected = bleManager.a(bleDevice);
            if (!isConnected) {
                v0.c_2.a.e();
                int minimum = SearchBLEDevicesActivity.minimum;
                // The request keeps the activity, which both failure branches below read back
                // through its b field.
                r0.a_2 connectRequestImpl = new r0.a_2(1, activity);
                {
                    BluetoothAdapter bluetoothAdapter = bleManager.c;
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {

                        // Off the main thread this only logs a warning; the connection still goes
                        // ahead.
                        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
                            Log.w("FastBle", "Be careful: currentThread is not MainThread!");
                        }
                        // A null device, or one whose b is null, is reported the same way as a
                        // disabled adapter.
                        if (bleDevice != null && bleDevice.b != null) {
                            f0.q_2 controller = bleManager.d;
                            r0.c_2 bleConnection;
                            // Registration happens under the controller's lock. An existing entry
                            // for the same key is kept, yet the new connection object is still the
                            // one used below.
                            synchronized (controller) {
                                bleConnection = new r0.c_2(bleDevice);
                                HashMap authdHashMap = (HashMap) controller.d;
                                if (!authdHashMap.containsKey(bleConnection.h.a())) {
                                    authdHashMap.put(bleConnection.h.a(), bleConnection);
                                }
                            }
                            bleManager.b.getClass();
                            synchronized (bleConnection) {
                                bleConnection.c(bleDevice, connectRequestImpl, 0);
                            }
                        } else {
                            // Resets the scan activity's status icon and text, closes the progress
                            // dialog and shows a long toast. This is the same sequence as in the
                            // disabled-adapter branch.
                            SearchBLEDevicesActivity scanActivity = (SearchBLEDevicesActivity) connectRequestImpl.b;
                            scanActivity.iconView.clearAnimation();
                            scanActivity.iconView.setVisibility(View.INVISIBLE);
                            String idleText = scanActivity.getString(2131755174);
                            scanActivity.actionText.setText(idleText);
                            scanActivity.progressDialog.dismiss();
                            String message = scanActivity.getString(2131755056);
                            Toast toast = Toast.makeText(scanActivity, message, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } else {
                        Log.e("FastBle", "Bluetooth not enable!");
                        SearchBLEDevicesActivity scanActivity = (SearchBLEDevicesActivity) connectRequestImpl.b;
                        scanActivity.iconView.clearAnimation();
                        scanActivity.iconView.setVisibility(View.INVISIBLE);
                        String idleText = scanActivity.getString(2131755174);
                        scanActivity.actionText.setText(idleText);
                        scanActivity.progressDialog.dismiss();
                        String message = scanActivity.getString(2131755056);
                        Toast toast = Toast.makeText(scanActivity, message, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else {
                // Already connected, so the device goes straight to the activity without
                // reconnecting.
                SearchBLEDevicesActivity.onDeviceSelected(activity, bleDevice);
            }
        }
    }
}

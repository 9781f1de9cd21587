package callbacks;

import android.bluetooth.BluetoothGatt;
import android.view.View;
import android.widget.Toast;

import ble.BleDevice;
import ble.BleException;

import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;

import connection.GattCallback;

/**
 * Connect callbacks, picked by kind. Kind 1 is the device list's connect button (target is the
 * SearchBLEDevicesActivity): the progress dialog shows while connecting, a connected device is handed
 * to onDeviceSelected, a failure resets the scan status and toasts, and a lost device leaves the list.
 * Calls come on the main thread.
 */
public final class DeviceConnectCallback extends GattCallback {
    public final int kind;
    public final Object target;

    public DeviceConnectCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStartConnect() {
        SearchBLEDevicesActivity activity = (SearchBLEDevicesActivity) this.target;
        activity.progressDialog.show();
    }

    @Override
    public final void onConnectFail(BleDevice bleDevice, BleException exception) {
        SearchBLEDevicesActivity activity = (SearchBLEDevicesActivity) this.target;
        activity.imageView.clearAnimation();
        activity.imageView.setVisibility(View.INVISIBLE);
        activity.title.setText(activity.getString(R.string.start_scan));
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        SearchBLEDevicesActivity activity = (SearchBLEDevicesActivity) this.target;
        activity.progressDialog.dismiss();
        SearchBLEDevicesActivity.onDeviceSelected(activity, bleDevice);
    }

    @Override
    public final void onDisConnected(boolean byUser, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        SearchBLEDevicesActivity activity = (SearchBLEDevicesActivity) this.target;
        activity.progressDialog.dismiss();
        activity.deviceAdapter.removeDevice(bleDevice);
        activity.deviceAdapter.notifyDataSetChanged();
    }
}

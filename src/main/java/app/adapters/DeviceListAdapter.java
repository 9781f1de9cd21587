/*
 * Keeps the list of scanned BLE devices shown by a ListView and builds each row. addDevice removes
 * any entry with the same key and appends the new object. removeConnectedDevices drops entries the
 * shared BLE manager reports as connected. getView picks the connected or idle look from that
 * manager at bind time. No code here creates devices, activity or scanContext, so the owner must
 * assign them before use. Every bind attaches a fresh DeviceConnectClickListener that reads
 * scanContext only when tapped.
 */
package app.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.SharedContextHolder;

import ble.AppRegistry;
import ble.BleDevice;
import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;

import java.util.ArrayList;

/**
 * List adapter for scanned BLE devices. Entries are kept unique by the key returned from getKey().
 */
public final class DeviceListAdapter extends BaseAdapter {
    /**
     * Used only as the inflation context for new rows.
     */
    public SearchBLEDevicesActivity activity;
    /**
     * Raw list; every element must be a BleDevice, since each read casts to it.
     */
    public ArrayList devices;
    /**
     * Read by the click listeners at tap time; while it is null, connect taps do nothing.
     */
    public SharedContextHolder scanContext;

    /**
     * Re-adding a known device moves it to the end: with [A, B, C], adding a fresh object for B
     * gives [A, C, B'].
     */
    public final void addDevice(BleDevice bleDevice) {
        removeDevice(bleDevice);
        devices.add(bleDevice);
    }

    public final void removeConnectedDevices() {
        ArrayList devices = this.devices;
        int position = 0;
        // The index advances only when nothing was removed, so adjacent matches are all caught. In
        // [A, B, C] with A and B connected, removing A shifts B to index 0, which is checked next.
        while (position < devices.size()) {
            BleDevice listed = (BleDevice) devices.get(position);
            if (AppRegistry.bleManager.isConnected(listed)) {
                devices.remove(position);
            } else {
                position++;
            }
        }
    }

    /**
     * Matches by the getKey() key, not by object identity, so a fresh object for a known device still
     * matches.
     */
    public final void removeDevice(BleDevice bleDevice) {
        ArrayList devices = this.devices;
        int position = 0;
        // Removes every entry with the same key, not just the first, using the same
        // advance-only-on-keep loop.
        while (position < devices.size()) {
            BleDevice listed = (BleDevice) devices.get(position);
            if (bleDevice.getKey().equals(listed.getKey())) {
                devices.remove(position);
            } else {
                position++;
            }
        }
    }

    public final void clearDevices() {
        devices.clear();
    }

    @Override
    public final int getCount() {
        return devices.size();
    }

    @Override
    public final Object getItem(int position) {
        ArrayList devices = this.devices;
        if (position > devices.size()) {
            return null;
        }
        return devices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String deviceMac;
        int deviceRssi;
        DeviceViewHolder viewHolder;
        // A recycled row already carries its holder in the tag; a new row gets one filled from the
        // inflated layout.
        if (convertView != null) {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        } else {
            SearchBLEDevicesActivity context = this.activity;
            convertView = View.inflate(context, R.layout.adapter_device, null);
            viewHolder = new DeviceViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.icon = convertView.findViewById(R.id.device_icon);
            viewHolder.nameText = convertView.findViewById(R.id.device_name);
            viewHolder.addressText = convertView.findViewById(R.id.device_mac);
            viewHolder.rssiText = convertView.findViewById(R.id.device_rssi);
            viewHolder.normalLayout = convertView.findViewById(R.id.device_idle);
            viewHolder.connectedLayout = convertView.findViewById(R.id.device_connected);
            viewHolder.connectButton = convertView.findViewById(R.id.device_connect);
        }
        BleDevice device = null;
        ArrayList devices = this.devices;
        if (position > devices.size()) {
            device = null;
        } else {
            device = (BleDevice) devices.get(position);
        }
        if (device != null) {
            boolean isConnected = AppRegistry.bleManager.isConnected(device);
            String deviceName = device.getName();
            // A device whose device is null shows no address.
            if (device.device != null) {
                deviceMac = device.device.getAddress();
            }
            else {
                deviceMac = null;
            }
            deviceRssi = device.rssi;
            TextView textName = viewHolder.nameText;
            textName.setText(deviceName);
            TextView addressText = viewHolder.addressText;
            addressText.setText(deviceMac);
            TextView rssiText = viewHolder.rssiText;
            rssiText.setText(String.valueOf(deviceRssi));
            // Both branches set the icon, the text colours and both layouts, so a recycled row
            // never keeps the other state's look. The RSSI text colour is left as it is.
            if (isConnected) {
                viewHolder.icon.setImageResource(R.mipmap.ic_blue_connected);
                viewHolder.nameText.setTextColor(-14174864);
                viewHolder.addressText.setTextColor(-14174864);
                LinearLayout normalLayout = viewHolder.normalLayout;
                normalLayout.setVisibility(View.GONE);
                LinearLayout connectedLayout = viewHolder.connectedLayout;
                connectedLayout.setVisibility(View.VISIBLE);
            }
            else {
                ImageView imgView = viewHolder.icon;
                imgView.setImageResource(R.mipmap.ic_blue_remote);
                textName.setTextColor(Color.BLACK);
                addressText.setTextColor(Color.BLACK);
                LinearLayout normalLayout = viewHolder.normalLayout;
                normalLayout.setVisibility(View.VISIBLE);
                LinearLayout connectedLayout = viewHolder.connectedLayout;
                connectedLayout.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind, replacing the one from this view's previous
        // item.
        viewHolder.connectButton.setOnClickListener(new DeviceConnectClickListener(this, device));
        return convertView;
    }
}

/*
 * Caches a device row's views so DeviceListAdapter looks them up once at inflation and reads them
 * back from the row's tag on reuse.
 */
package app.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DeviceViewHolder{
    /**
     * 图标
     */
    public ImageView icon;
    /**
     * 设备名称
     */
    public TextView nameText;
    /**
     * 设备地址
     */
    public TextView addressText;
    /**
     * 设备信号强度
     */
    public TextView rssiText;
    public LinearLayout normalLayout;
    public LinearLayout connectedLayout;
    public Button connectButton;
}

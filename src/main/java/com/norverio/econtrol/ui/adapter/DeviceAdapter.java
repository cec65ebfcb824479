/*
 * Feeds a list of Bluetooth devices to an AdapterView, one row per device, and reuses a recycled
 * row when the view passes one in. Each row shows a name and the device address. The name is the
 * one stored in AppSharedPreference under that address, or the device's own name when the stored
 * one is empty. While building a row it also asks the BleUtility whether a port for the device is
 * open, and it only logs the answer.
 */
package com.norverio.econtrol.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norverio.econtrol.R;
import com.norverio.econtrol.ble.BleUtility;
import com.norverio.econtrol.sp.AppSharedPreference;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    Context context;
    List<BluetoothDevice> devices;
    LayoutInflater inflater;
    BleUtility utility;

    /**
     * Keeps the caller's list itself, so adding or removing devices there changes what getCount
     * and getView see; the view still needs notifyDataSetChanged to redraw.
     */
    public DeviceAdapter(Context context, List<BluetoothDevice> devices,
                         BleUtility utility) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
        this.utility = utility;
    }

    public int getCount() {
        return devices.size();
    }

    public Object getItem(int position) {
        return devices.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so a device's id shifts when earlier devices are removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup vg;

        // Only one row layout exists, so a recycled row can be reused as is and only a null
        // convertView needs inflating.
        if (convertView != null) {
            vg = (ViewGroup) convertView;
        } else {
            vg = (ViewGroup) inflater.inflate(R.layout.device_element_2, null);
        }

        BluetoothDevice device = devices.get(position);
        // 绑定蓝牙地址
        final TextView tvadd = vg.findViewById(R.id.address2);
        // 绑定蓝牙名称
        final TextView tvname = vg.findViewById(R.id.name2);
        // The empty default makes a missing entry read as empty, so a device with no stored name
        // falls back to getName below.
        String bleName = AppSharedPreference.getBleName(device.getAddress(), "");
        if (!bleName.isEmpty()) {
            tvname.setText(bleName);
        } else {
            tvname.setText(device.getName());
        }
        tvadd.setText(device.getAddress());
        device.getBondState();
        // This check only writes a log line; nothing in the row depends on it.
        if (utility.isPortOpen(utility.new blePort(device))) {
            Log.i("DeviceListActivity", "connected device:" + device.getName());
        }
        return vg;
    }

}

/*
 * Renders BleDevice entries in the same row layout as the plain device list, but gives every bound
 * device the connected styling whatever its connection state. Row 0 is highlighted and the other
 * rows are restyled in grey. List upkeep works the same way: insertDevice replaces by key,
 * addDevice checks with equals, lists are sorted by BleDevice's natural order, and no change
 * notification is sent. Four buttons forward the row's device to the listener field, which is
 * checked on each click.
 */
package com.brivetro.teacher.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.minobex.blepenlib.BlePenManager;
import com.minobex.blepenlib.data.BleDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BleDeviceMenuAdapter extends BaseAdapter {

    private Context context;
    private List<BleDevice> devices;
    private BleDeviceMenuListener listener;

    public BleDeviceMenuAdapter(Context context) {
        this.context = context;
        devices = new ArrayList<>();
    }

    /**
     * Removes any entry with the same key first. Index 0 pins the device to the head without
     * sorting; any other index appends it and re-sorts the whole list.
     */
    public void insertDevice(int index, BleDevice device) {
        // remove if exists
        removeDevice(device);

        if (index == 0) {
            devices.add(index, device);
        } else {
            devices.add(device);
            Collections.sort(devices);
        }
    }

    /**
     * Duplicates are judged with equals, not by key; an existing equal entry is kept as is.
     */
    public void addDevice(BleDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
            Collections.sort(devices);
        }
    }

    /**
     * Copies the elements into the adapter's own list and sorts them; the argument must be
     * non-null.
     */
    public void setDevices(List<BleDevice> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        Collections.sort(this.devices);
    }

    /**
     * Runs both connection-state passes, dropping devices whether or not BlePenManager reports
     * them connected.
     */
    public void clearDevices() {
        removeConnected();
        removeDisconnected();
    }

    /**
     * Collected first and removed after, so the loop indices stay valid during the scan.
     */
    public void removeConnected() {
        List<BleDevice> removes = new ArrayList<>();
        int count = devices.size();
        for (int i = 0; i < count; i++) {
            BleDevice device = devices.get(i);
            if (BlePenManager.getInstance().isConnected(device)) {
                removes.add(device);
            }
        }
        devices.removeAll(removes);
    }

    public void removeDisconnected() {
        List<BleDevice> removes = new ArrayList<>();
        int count = devices.size();
        for (int i = 0; i < count; i++) {
            BleDevice device = devices.get(i);
            if (!BlePenManager.getInstance().isConnected(device)) {
                removes.add(device);
            }
        }
        devices.removeAll(removes);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    /**
     * Returns null only for an index at or past the end; that row then keeps the device styling of
     * the layout or of a recycled row.
     */
    @Override
    public BleDevice getItem(int i) {
        if (i >= devices.size()) {
            return null;
        }

        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuViewHolder viewHolder;
        if (view != null) {
            viewHolder = (MenuViewHolder) view.getTag();
        } else {
            view = View.inflate(this.context, R.layout.device_pen, null);
            viewHolder = new MenuViewHolder();
            view.setTag(viewHolder);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.device_pen_icon);
            viewHolder.nameView = (TextView) view.findViewById(R.id.device_pen_name);
            viewHolder.macView = (TextView) view.findViewById(R.id.device_pen_id);
            viewHolder.rssiView = (TextView) view.findViewById(R.id.device_pen_rssi);
            viewHolder.disconnectedLayout = (LinearLayout) view.findViewById(R.id.layout_device_disconnected);
            viewHolder.connectedLayout = (LinearLayout) view.findViewById(R.id.layout_device_connected);
            // The connectButton field holds the view with id button_disconnect and
            // disconnectButton holds the one with id button_connect; the click handlers below
            // follow the field names.
            viewHolder.connectButton = (Button) view.findViewById(R.id.button_disconnect);
            viewHolder.disconnectButton = (Button) view.findViewById(R.id.button_connect);
            viewHolder.detailButton = (Button) view.findViewById(R.id.button_detail);
            viewHolder.removeButton = (Button) view.findViewById(R.id.button_remove);
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.layout_device_item);
            viewHolder.actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
            viewHolder.batteryText = (TextView) view.findViewById(R.id.Battery_Percent);
        }

        //从存储取读取电量信息
        SharedPreferences batteryPercent =  context.getSharedPreferences("batteryPercent", Context.MODE_PRIVATE);
        // Read from the same preference for every row. A nonzero value is appended after the fixed
        // prefix literal and followed by "%"; zero, which is also the default when nothing is
        // stored, hides the text.
        int BatteryPercents =  batteryPercent.getInt("batteryPercents",0);
        //刷新电池电量
        if (BatteryPercents != 0){
            viewHolder.batteryText.setText("\u9422\u7538\u567a\u951b\ufffd 0" + BatteryPercents + "%");
            viewHolder.batteryText.setVisibility(View.VISIBLE);
        }else {
            viewHolder.batteryText.setVisibility(View.GONE);
        }

        final BleDevice device = getItem(i);
        if (device != null) {
            boolean isConnected = BlePenManager.getInstance().isConnected(device);

            String name = device.getName();
            String macAddr = device.getMac();
            int rssi = device.getRssi();

            viewHolder.nameView.setText(name);
            viewHolder.macView.setText(macAddr);
            viewHolder.rssiView.setText(String.valueOf(rssi));
            // Applied to every bound device: both state layouts are hidden, the action layout is
            // shown and the remove button is hidden.
            viewHolder.iconView.setImageResource(R.drawable.bluetooth);
            viewHolder.nameView.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.macView.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.disconnectedLayout.setVisibility(View.GONE);
            viewHolder.connectedLayout.setVisibility(View.GONE);
            viewHolder.actionLayout.setVisibility(View.VISIBLE);//连接状态 显示所有按钮
            viewHolder.itemLayout.setBackgroundResource(R.drawable.bt_connect_btn);
            viewHolder.removeButton.setVisibility(View.GONE);
            viewHolder.connectButton.setBackgroundResource(R.drawable.bt_disconnect_btn);
            viewHolder.removeButton.setTextColor(Color.parseColor("#ffffff"));
        }

        // Replaces the styling above for every row but the first and makes the disconnectButton
        // field's view visible there. Row 0 leaves that view's visibility as the layout or a
        // recycled row set it.
        if (i != 0){
            viewHolder.disconnectButton.setVisibility(View.VISIBLE);
            viewHolder.removeButton.setTextColor(Color.parseColor("#333333"));
            viewHolder.removeButton.setBackgroundResource(R.drawable.device_pen_bt);
            viewHolder.connectButton.setTextColor(Color.parseColor("#333333"));
            viewHolder.connectButton.setBackgroundResource(R.drawable.device_pen_bt);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.white_selector);
            viewHolder.iconView.setImageResource(R.drawable.bluetooth_off);
        }

        // disconnectButton forwards to onTertiaryAction, connectButton to onSecondaryAction,
        // detailButton to onPrimaryAction and removeButton to onQuaternaryAction, each with the
        // device captured for this row.
        viewHolder.disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTertiaryAction(device);//置为一排一排断开
                }
            }
        });

        viewHolder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryAction(device);//置为一排一排连接
                }
            }
        });

        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrimaryAction(device);//批改
                }
            }
        });

        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuaternaryAction(device);//升级
                }
            }
        });

        return view;
    }

    /**
     * Matches by key and steps i back after each removal so the shifted element is rechecked;
     * device and its key must be non-null.
     */
    public void removeDevice(BleDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            BleDevice dev = devices.get(i);
            if (device.getKey().equals(dev.getKey())) {
                devices.remove(i);
                i--;
            }
        }
    }

    /**
     * One row's cached child views, kept in the row's tag for reuse.
     */
    class MenuViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView macView;
        TextView rssiView;
        LinearLayout disconnectedLayout;
        LinearLayout connectedLayout;
        Button connectButton;
        Button disconnectButton;
        Button detailButton;
        Button removeButton;
        RelativeLayout itemLayout;
        LinearLayout actionLayout;
        TextView batteryText;
    }

    /**
     * Action listener for BLE device.
     */
    public interface BleDeviceMenuListener {
        void onPrimaryAction(BleDevice device); //批改

        void onSecondaryAction(BleDevice device);//连接

        void onTertiaryAction(BleDevice device);//断开

        void onQuaternaryAction(BleDevice device);//升级
    }

}

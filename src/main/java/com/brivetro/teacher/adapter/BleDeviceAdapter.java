/*
 * Keeps an in-memory list of BleDevice objects for a ListView-style widget and draws each one as a
 * row whose look and buttons depend on whether BlePenManager reports the device connected. Callers
 * change the list with insertDevice, addDevice, setDevices and the remove methods. None of these
 * notifies the widget, so the caller must trigger a refresh afterwards. getView reads a battery
 * percentage from SharedPreferences for every row, styles row 0 differently from the rest, and
 * wires the connect, disconnect and detail buttons to the listener from setListener. That listener
 * is read at click time, so it may be set after rows are drawn.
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

/**
 * Adapter for BLE devices list.
 */
public class BleDeviceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list for every row; getCount and getItem read it directly, and the sort calls rely
     * on BleDevice's natural ordering.
     */
    private List<BleDevice> devices;
    private BleDeviceActionListener listener;

    public BleDeviceAdapter(Context context) {
        this.context = context;
        devices = new ArrayList<>();
    }

    /**
     * Any earlier entry with the same key is dropped first, so each key appears once. Only index 0
     * is used as a position: it pins the device to the head without sorting. Any other index
     * appends the device and re-sorts the whole list, which can also move the device currently at
     * the head.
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
     * Unlike insertDevice, duplicates are detected with equals rather than by key, and an existing
     * entry is left in place rather than replaced.
     */
    public void addDevice(BleDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
            Collections.sort(devices);
        }
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show here; the argument must be non-null.
     */
    public void setDevices(List<BleDevice> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        Collections.sort(this.devices);
    }

    /**
     * The two passes together drop devices in both connection states, asking BlePenManager about
     * each device in each pass.
     */
    public void clearDevices() {
        removeConnected();
        removeDisconnected();
    }

    /**
     * Matches are collected first and removed afterwards so the loop indices stay valid; removeAll
     * then drops every element equal to a collected one.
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
     * Only an index at or past the end yields null; getView then skips the device-specific styling
     * for that row.
     */
    @Override
    public BleDevice getItem(int i) {
        if (i >= devices.size()) {
            return null;
        }

        return devices.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row carries its holder in its tag; a new row is inflated once and its child
        // views are looked up and cached in a fresh holder.
        DeviceViewHolder viewHolder;
        if (view != null) {
            viewHolder = (DeviceViewHolder) view.getTag();
        } else {
            view = View.inflate(this.context, R.layout.device_pen, null);
            viewHolder = new DeviceViewHolder();
            view.setTag(viewHolder);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.device_pen_icon);
            viewHolder.nameView = (TextView) view.findViewById(R.id.device_pen_name);
            viewHolder.macView = (TextView) view.findViewById(R.id.device_pen_id);
            viewHolder.rssiView = (TextView) view.findViewById(R.id.device_pen_rssi);
            viewHolder.disconnectedLayout = (LinearLayout) view.findViewById(R.id.layout_device_disconnected);
            viewHolder.connectedLayout = (LinearLayout) view.findViewById(R.id.layout_device_connected);
            viewHolder.disconnectButton = (Button) view.findViewById(R.id.button_disconnect);
            viewHolder.connectButton = (Button) view.findViewById(R.id.button_connect);
            viewHolder.detailButton = (Button) view.findViewById(R.id.button_detail);
            viewHolder.removeButton = (Button) view.findViewById(R.id.button_remove);
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.layout_device_item);
            viewHolder.actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
            viewHolder.batteryText = (TextView) view.findViewById(R.id.Battery_Percent);
        }

        //从存储取读取电量信息
        SharedPreferences batteryPercent =  context.getSharedPreferences("batteryPercent", Context.MODE_PRIVATE);
        // The value comes from one shared preference, so every row shows the same percentage.
        // Zero, which is also the default when nothing is stored, is shown as "0%" and leaves the
        // view's visibility as it was.
        int BatteryPercents =  batteryPercent.getInt("batteryPercents",0);
        //刷新电池电量
        if (BatteryPercents != 0){
            viewHolder.batteryText.setText(BatteryPercents + "%");
            viewHolder.batteryText.setVisibility(View.VISIBLE);
        }else {
            viewHolder.batteryText.setText("0%");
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

            // Connected rows show the disconnect button and connected layout with white text;
            // other rows show the connect button and disconnected layout with black text. The
            // remove button is hidden in both cases.
            if (isConnected) {
                viewHolder.iconView.setImageResource(R.drawable.bluetooth);
                viewHolder.nameView.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.macView.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.disconnectedLayout.setVisibility(View.GONE);
                viewHolder.connectedLayout.setVisibility(View.VISIBLE);
                viewHolder.actionLayout.setVisibility(View.VISIBLE);//连接状态 显示所有按钮
                viewHolder.itemLayout.setBackgroundResource(R.drawable.bt_connect_btn);
                viewHolder.removeButton.setVisibility(View.GONE);
                viewHolder.disconnectButton.setVisibility(View.VISIBLE);
                viewHolder.connectButton.setVisibility(View.GONE);
            } else {
                viewHolder.iconView.setImageResource(R.drawable.bluetooth_off);
                viewHolder.nameView.setTextColor(Color.BLACK);
                viewHolder.macView.setTextColor(Color.BLACK);
                viewHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                viewHolder.connectedLayout.setVisibility(View.GONE);
                viewHolder.actionLayout.setVisibility(View.GONE);      //未连接状态 显示搜索到的批改笔
                viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#F5F6F7"));
                viewHolder.disconnectButton.setVisibility(View.GONE);
                viewHolder.removeButton.setVisibility(View.GONE);
                viewHolder.connectButton.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the connection styling, so for every row except the first the background,
        // icon and button styling set above are replaced; only row 0 keeps the connected
        // background and icon.
        if (i != 0){
            viewHolder.removeButton.setTextColor(Color.parseColor("#333333"));
            viewHolder.removeButton.setBackgroundResource(R.drawable.device_pen_bt);
            viewHolder.disconnectButton.setTextColor(Color.parseColor("#333333"));
            viewHolder.disconnectButton.setBackgroundResource(R.drawable.device_pen_bt);
            viewHolder.itemLayout.setBackgroundResource(R.drawable.white_selector);
            viewHolder.iconView.setImageResource(R.drawable.bluetooth_off);
        }

        // Each handler captures this row's device and checks for a listener on every click.
        viewHolder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTertiaryAction(device);//连接
                }
            }
        });

        viewHolder.disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryAction(device);//断开
                }
            }
        });

        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrimaryAction(device);//升级
                }
            }
        });

        return view;
    }

    /**
     * Matches by key, so an entry with the same key is removed even if equals would not match it.
     * After each removal i is stepped back so the element that slid into slot i is also checked,
     * which removes every match. Both device and its key must be non-null.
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

    public void setListener(BleDeviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches one row's child views so a recycled row skips the findViewById lookups.
     */
    class DeviceViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView macView;
        TextView rssiView;
        LinearLayout disconnectedLayout;
        LinearLayout connectedLayout;
        Button disconnectButton;
        Button connectButton;
        Button detailButton;
        Button removeButton;
        RelativeLayout itemLayout;
        LinearLayout actionLayout;
        TextView batteryText;
    }

    /**
     * Action listener interface for BLE device.
     */
    public interface BleDeviceActionListener {
        /**
         * Called from the detail button.
         */
        void onPrimaryAction(BleDevice device);

        /**
         * Called from the disconnect button.
         */
        void onSecondaryAction(BleDevice device);

        /**
         * Called from the connect button.
         */
        void onTertiaryAction(BleDevice device);
    }
}

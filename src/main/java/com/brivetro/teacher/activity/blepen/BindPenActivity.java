/*
 * Lets the user find, connect and unbind a Bluetooth LE pen through the BlePenStreamManager
 * singleton, and returns the caller's assignment extras when the screen closes. onCreate runs
 * initViews, initData and bindListeners in that order. initViews reads the intent flags and builds
 * the scan list. initData loads the pen license, builds the callbacks and shows a pen that is
 * already connected. A search click goes through checkPermissionAndScan, which may first pass
 * through the Bluetooth enable prompt or the location permission dialog before startScan fills the
 * adapters; a successful connectPen stores the pen in MyApplication so a later visit can show it.
 */
package com.brivetro.teacher.activity.blepen;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.brivetro.teacher.LicenseData;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.permission.PermissionCallback;
import com.brivetro.teacher.activity.homework.AssignmentReviewActivity;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter.BleDeviceAdapter;
import com.brivetro.teacher.adapter.BleDeviceMenuAdapter;
import com.brivetro.teacher.widget.UnBindPenDialog;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BlePenStreamCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.data.CoordinateInfo;
import com.minobex.blepenlib.exception.BleException;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BindPenActivity extends ActivityManager {
    /**
     * Set by connectPen before the connection starts and again in onConnectSuccess. onStartConnect
     * reads its name, so it has to be non-null before connect is called.
     */
    public BleDevice connectedDevice;
    private BleDeviceAdapter scannedDeviceAdapter;
    private BleDeviceMenuAdapter penStatusAdapter;
    private Context context;
    /**
     * Built only in initCallbacks, which initData runs only when the license loads. connectPen
     * hands it to the library together with penStreamCallback.
     */
    private BleGattCallback gattCallback;
    private LinearLayout backLayout, emptyStateLayout;
    private TextView searchButton, discoveredCountText, rescanText, bindNewPenText, statusText, reviewButton;
    private ImageView closeButton;
    private String assignmentTitle, courseId, homeworkId;
    private ProgressDialog progressDialog;
    /**
     * Echoed back in the result intent on back, close or the back key. It stays -1 when the caller
     * passed no "position" extra.
     */
    private int position = -1;
    /**
     * Read from the launch intent in initViews and again from the review screen's result.
     * isAssignment decides whether title, cid and hid are read and returned; fromAssign hides the
     * review button.
     */
    private boolean isAssignment = false, fromAssign = false;
    private ListView deviceListView;
    /**
     * Formats a millisecond time as local date and time including milliseconds, for the toast in
     * onPenTimeOrPenOffTime.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
    private BlePenStreamCallback penStreamCallback;
    private UnBindPenDialog unBindDialog;

    /**
     * Creates the stream and GATT callbacks. initData calls it after the license loads, which is
     * before any connectPen call can pass them to the library.
     */
    private void initCallbacks() {
        penStreamCallback = new BlePenStreamCallback() {

            @Override
            public void onCoordDraw(CoordinateInfo dot) {
                // Each coordinate is re-posted on the default EventBus, so any subscriber to
                // CoordinateInfo gets the pen stream without a reference to this activity.
                EventBus.getDefault().post(dot);
            }

            @Override
            public void onNewSession(String hardVersion, String softVersion, String strSyncNum) {
                String s = "hardVersion：" + hardVersion + "  softVersion:" + softVersion + "   syncNum:" + strSyncNum;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextUtils.isEmpty(softVersion);
                    }
                });


            }

            @Override
            public void onPenTimeOrPenOffTime(int type, long value) {
                // For type 1 the value is treated as an epoch time in milliseconds, which is
                // compared and formatted. For type 2 it is only logged and toasted as minutes. Any
                // other type is ignored.
                if (type == 1) {
                    long local = System.currentTimeMillis();
                    long penTime = value;
                    // Resync the pen clock when it drifts more than a minute
                    if (Math.abs(local - penTime) > 60 * 1000) {
                        // Worked case: local 1,000,000 ms and pen 930,000 ms differ by 70,000 ms,
                        // which is more than 60,000, so the pen clock is set to the local time. A
                        // 30,000 ms gap in either direction leaves the pen clock unchanged.
                        long pen_id = local;
                        BlePenStreamManager.getInstance().setPenRTC(pen_id);
                    }

                    // The toast shows the pen's reported time, not the corrected one, even when a
                    // resync was just sent.
                    String t = timeFormat.format(new Date(value));
                    Toast.makeText(context, t, Toast.LENGTH_SHORT).show();
                } else if (type == 2) {
                    Log.d("BindPenActivity", "onPenTimeOrPenOffTime: " + value);
                    Toast.makeText(context, "关机时间：" + value + " minute", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRemainBatteryAndMemory(int batteryPercent, int remainMemory, int totalMemory) {
                Log.d("BindPenActivity", "batteryPercent: " + batteryPercent + "%");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each report overwrites one int in the private preferences file
                        // "batteryPercent" under the key "batteryPercents". Any reader has to use
                        // both names. commit writes synchronously on the UI thread.
                        SharedPreferences.Editor editor =
                                getSharedPreferences("batteryPercent", Activity.MODE_PRIVATE).edit();
                        editor.putInt("batteryPercents", batteryPercent);
                        editor.commit();
                    }
                });
            }

            @Override
            public void onWarnActiveReport(int warnType) {
                // Only logs. Warn codes not listed here pass through with no effect.
                switch (warnType) {
                    case 5: {
                        Log.d("BindPenActivity", "handleActiveReport: 电池电量低警告");
                        break;
                    }
                    case 8: {
                        Log.d("BindPenActivity", "handleActiveReport: 存储空间警告");
                        break;
                    }
                    case 1: {
                        Log.d("BindPenActivity", "handleActiveReport: WARN_BOOT_MODE");
                        break;
                    }
                    case 2: {
                        Log.d("BindPenActivity", "handleActiveReport: WARN_APP_MODE");
                        break;
                    }
                    case 9: {
                        Log.d("BindPenActivity", "handleActiveReport: WARN_VERIFY_MODE");
                        break;
                    }
                    case 10: {
                        Log.d("BindPenActivity", "handleActiveReport: WARN_NOT_VERIFY_MODE");
                        break;
                    }
                }
            }
        };
        gattCallback = new BleGattCallback() {

            @Override
            public void onStartConnect() {
                // Uses connectedDevice, which connectPen sets just before connecting, and
                // progressDialog, which initData creates.
                progressDialog.setMessage("正在连接蓝牙点阵笔:" + connectedDevice.getName());
                progressDialog.show();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                progressDialog.dismiss();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice) {
                // Keeping the device in MyApplication lets initData find it and show it as
                // connected the next time this screen opens.
                connectedDevice = bleDevice;
                MyApplication.setBleDevice(bleDevice);
                progressDialog.dismiss();
                // Inserted at index 0 in both adapters so the connected pen heads each list.
                scannedDeviceAdapter.insertDevice(0, bleDevice);
                scannedDeviceAdapter.notifyDataSetChanged();
                penStatusAdapter.insertDevice(0, bleDevice);
                penStatusAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice) {
                // After the remove and add steps, both adapters are cleared. Any disconnect,
                // active or not, therefore leaves both lists empty.
                progressDialog.dismiss();
                scannedDeviceAdapter.removeDevice(bleDevice);
                scannedDeviceAdapter.notifyDataSetChanged();
                penStatusAdapter.addDevice(bleDevice);
                penStatusAdapter.notifyDataSetChanged();
                Log.d("BindPenActivity", "isActiveDisConnected:" + isActiveDisConnected + "    onDisConnected: " + bleDevice.getName());
                scannedDeviceAdapter.clearDevices();
                scannedDeviceAdapter.notifyDataSetChanged();
                penStatusAdapter.clearDevices();
                penStatusAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Must run before initData. It sets isAssignment, which initData checks, and deviceListView,
     * which setupDeviceList sets its adapter on.
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        emptyStateLayout = (LinearLayout) findViewById(R.id.ll_no_devices);
        searchButton = (TextView) findViewById(R.id.tv_search_devices);
        closeButton = findViewById(R.id.iv_close);
        discoveredCountText = (TextView) findViewById(R.id.text_discovered_devices);
        rescanText = (TextView) findViewById(R.id.text_scan_devices);
        bindNewPenText = (TextView) findViewById(R.id.text_bind_new_pen);
        statusText = (TextView) findViewById(R.id.tv_status_text);
        reviewButton = (TextView) findViewById(R.id.text_review);
        isAssignment = getIntent().getBooleanExtra("isAssignment", false);
        fromAssign = getIntent().getBooleanExtra("fromAssign", false);
        unBindDialog = new UnBindPenDialog(this);
        // The review button shows only when the screen is opened for an assignment and not from
        // the assign flow. onActivityResult repeats this rule for request 11.
        if (isAssignment) {
            statusText.setText("请先链接智笔");
            if (!fromAssign) {
                reviewButton.setVisibility(View.VISIBLE);
            } else {
                reviewButton.setVisibility(View.GONE);
            }
        } else {
            reviewButton.setVisibility(View.GONE);
        }
        ListView penStatusListView = findViewById(R.id.lv_device_status);

        deviceListView = (ListView) findViewById(R.id.lv_devices);
        setupDeviceList();
        deviceListView.setAdapter(scannedDeviceAdapter);

        // Created after the scan list adapter. The scan and GATT callbacks touch it only once a
        // scan or a connection starts, which is after onCreate has finished.
        penStatusAdapter = new BleDeviceMenuAdapter(this);
    }

    /**
     * onScanStarted empties the scan list, onScanning adds each device as it is found, and
     * onScanFinished replaces the contents of both adapters with the final result list.
     */
    private void startScan() {
        BleScanCallback scanCallback = new BleScanCallback() {

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // The first result hides the empty state and shows the list, its header and the
                // rescan link.
                emptyStateLayout.setVisibility(View.GONE);
                discoveredCountText.setVisibility(View.VISIBLE);
                rescanText.setVisibility(View.VISIBLE);
                deviceListView.setVisibility(View.VISIBLE);
                scannedDeviceAdapter.addDevice(bleDevice);
                scannedDeviceAdapter.notifyDataSetChanged();
                penStatusAdapter.addDevice(bleDevice);
                penStatusAdapter.notifyDataSetChanged();
                // The count is read back from the ListView after the add, so the header reflects
                // however many rows the list's current adapter holds.
                int count = deviceListView.getCount();
                discoveredCountText.setText("发现设备（" + count + ")");

                statusText.setText("智笔");


            }

            @Override
            public void onScanStarted(boolean success) {
                scannedDeviceAdapter.clearDevices();
                scannedDeviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.d("BindPenActivity", "onScanFinished: " + scanResultList.size());
                // The final list replaces whatever onScanning added. The button then gets its
                // enabled background and the re-search label, so the click listener's second
                // branch matches again.
                scannedDeviceAdapter.setDevices(scanResultList);
                scannedDeviceAdapter.notifyDataSetChanged();
                penStatusAdapter.setDevices(scanResultList);
                penStatusAdapter.notifyDataSetChanged();
                searchButton.setBackgroundResource(R.drawable.selector_bind_pen_btn);
                searchButton.setText("重新搜索");

                // An empty result shows a centred custom toast. Its 180 by 40 layout size is in
                // pixels, because ViewGroup.LayoutParams takes raw pixels.
                if (scanResultList == null || scanResultList.size() == 0) {
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    View customView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_toast, null);
                    TextView text = customView.findViewById(R.id.toast_msg);
                    text.setText("抱歉，没有搜索到智笔设备");
                    customView.setLayoutParams(new ViewGroup.LayoutParams(180, 40));
                    toast.setView(customView);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        };
        BlePenStreamManager.getInstance().scan(scanCallback);
    }


    /**
     * Permission gate before a scan. It checks that a Bluetooth adapter exists, that it is turned
     * on, and that location permission is held before startScan runs, and it stops at the first
     * check that fails.
     */
    private void checkPermissionAndScan() {
        // The scan continues only through onGranted. cancel closes the screen. onSettings only
        // restores the search button, so the user has to search again after changing settings.
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, "0", new PermissionCallback() {
            @Override
            public void onGranted() {

                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    Toast.makeText(BindPenActivity.this, "检查设备是否支持蓝牙BLE", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // When Bluetooth is off, the enable prompt starts with request code 3. The scan
                // resumes from onActivityResult only if that prompt returns RESULT_OK.
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 3);
                    return;
                }
                // From API 23 the location permission is checked again at runtime. A missing grant
                // is requested with code 2 and finished in onRequestPermissionsResult. Below API
                // 23 the scan starts at once.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(BindPenActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        //没有权限
                        if (ActivityCompat.shouldShowRequestPermissionRationale(BindPenActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION)) {

                            Toast.makeText(context, "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_LONG)
                                    .show();
                        }
                        ActivityCompat.requestPermissions(BindPenActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                    } else {
                        startScan();

                    }
                } else {
                    startScan();

                }
            }

            @Override
            public void onSettings() {
                // PermissionsUtil has opened the app settings before calling onSettings
                resetSearchButton();
            }

            @Override
            public void cancel() {
                finish();
            }
        });

    }

    /**
     * connectedDevice is set first because onStartConnect reads its name to build the progress
     * message.
     */
    private void connectPen(BleDevice bleDevice) {
        connectedDevice = bleDevice;
        BlePenStreamManager.getInstance().connect(bleDevice, gattCallback, penStreamCallback);
    }

    /**
     * Each call builds a new scan list adapter, replaces the field and sets it on deviceListView.
     * The unbind handler in initData calls it to put a fresh field adapter back on the list.
     */
    private void setupDeviceList() {
        // 初始化适配器
        scannedDeviceAdapter = new BleDeviceAdapter(this);
        scannedDeviceAdapter.setListener(new BleDeviceAdapter.BleDeviceActionListener() {
            @Override
            public void onPrimaryAction(BleDevice device) {
            }

            @Override
            public void onSecondaryAction(BleDevice device) {
                // The unbind dialog opens only for a pen that is connected. Both handlers are set
                // after showDialog on every click, replacing the previous ones. Unbinding
                // disconnects, and onDisConnected then empties the lists.
                if (BlePenStreamManager.getInstance().isConnected(device)) {
                    unBindDialog.showDialog(unBindDialog);
                    unBindDialog.setCancelOnclick(new UnBindPenDialog.CancelOnclick() {
                        @Override
                        public void onCancel() {
                            unBindDialog.dismiss();
                        }
                    });
                    unBindDialog.setUnBindPenOnclick(new UnBindPenDialog.UnBindPenOnclick() {
                        @Override
                        public void unBind() {
                            BlePenStreamManager.getInstance().disconnect(device);
                            unBindDialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(BindPenActivity.this, "智笔已经断开", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTertiaryAction(BleDevice device) {
                // A pen that is already connected is skipped. Otherwise the running scan is
                // cancelled before connectPen starts the connection and the status text changes.
                if (!BlePenStreamManager.getInstance().isConnected(device)) {
                    BlePenStreamManager.getInstance().cancelScan();
                    connectPen(device);
                    bindNewPenText.setVisibility(View.GONE);
                    reviewButton.setVisibility(View.GONE);
                    statusText.setText("我的智笔");
                }
            }


        });

        deviceListView.setAdapter(scannedDeviceAdapter);
    }


    /**
     * Runs after initViews because it reads isAssignment. It sets context and progressDialog,
     * which the callbacks built in initCallbacks use later.
     */
    private void initData() {
        progressDialog = new ProgressDialog(this);
        context = this;
        // The loadLicense result decides whether initCallbacks runs. On failure only a toast
        // appears, and the callback fields are left unset.
        boolean licenseInited = BlePenStreamManager.getInstance().loadLicense(context, LicenseData.getLicenseXml());
        position = getIntent().getIntExtra("position", -1);
        if (isAssignment) {
            assignmentTitle = getIntent().getStringExtra("title");
            homeworkId = getIntent().getStringExtra("hid");
            courseId = getIntent().getStringExtra("cid");
        }
        if (licenseInited) {
            BlePenStreamManager.getInstance().enableLog(true);
            initCallbacks();

        } else {
            Toast.makeText(this, "初始化失败，请到开放平台申请授权或检查设备是否支持蓝牙BLE", Toast.LENGTH_LONG).show();
        }
        // A pen saved in MyApplication is shown only while the library still reports it as
        // connected. In every other case the screen opens in the empty state.
        BleDevice bleDevice = MyApplication.getBleDevice();
        if (bleDevice != null) {
            if (BlePenStreamManager.getInstance().isConnected(bleDevice)){
                emptyStateLayout.setVisibility(View.GONE);
                discoveredCountText.setVisibility(View.VISIBLE);
                rescanText.setVisibility(View.GONE);
                deviceListView.setVisibility(View.VISIBLE);
                // This local adapter shadows the field and holds only the saved pen. onResume
                // clears the field adapter, not this one, so this row survives the first resume.
                BleDeviceAdapter scannedDeviceAdapter = new BleDeviceAdapter(this);
                scannedDeviceAdapter.addDevice(bleDevice);
                scannedDeviceAdapter.notifyDataSetChanged();
                deviceListView.setAdapter(scannedDeviceAdapter);
                int count = deviceListView.getCount();
                discoveredCountText.setText("发现设备（" + count + ")");
                statusText.setText("智笔");

                scannedDeviceAdapter.setListener(new BleDeviceAdapter.BleDeviceActionListener() {
                    @Override
                    public void onPrimaryAction(BleDevice device) {
                    }

                    @Override
                    public void onSecondaryAction(BleDevice device) {
                        if (BlePenStreamManager.getInstance().isConnected(device)) {
                            unBindDialog.showDialog(unBindDialog);
                            unBindDialog.setCancelOnclick(new UnBindPenDialog.CancelOnclick() {
                                @Override
                                public void onCancel() {
                                    unBindDialog.dismiss();
                                }
                            });
                            unBindDialog.setUnBindPenOnclick(new UnBindPenDialog.UnBindPenOnclick() {
                                @Override
                                public void unBind() {
                                    // After the disconnect, the screen goes back to its empty
                                    // state and setupDeviceList puts a fresh field adapter back on
                                    // the list in place of this local one.
                                    BlePenStreamManager.getInstance().disconnect(device);
                                    emptyStateLayout.setVisibility(View.VISIBLE);
                                    discoveredCountText.setVisibility(View.GONE);
                                    rescanText.setVisibility(View.GONE);
                                    deviceListView.setVisibility(View.GONE);
                                    setupDeviceList();
                                    unBindDialog.dismiss();
                                }
                            });
                        } else {
                            Toast.makeText(BindPenActivity.this, "智笔已经断开", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onTertiaryAction(BleDevice device) {
                        if (!BlePenStreamManager.getInstance().isConnected(device)) {
                            BlePenStreamManager.getInstance().cancelScan();
                            connectPen(device);
                            bindNewPenText.setVisibility(View.GONE);
                            reviewButton.setVisibility(View.GONE);
                            statusText.setText("我的智笔");
                        }
                    }
                });
            }else {
                emptyStateLayout.setVisibility(View.VISIBLE);
                discoveredCountText.setVisibility(View.GONE);
                rescanText.setVisibility(View.GONE);
                deviceListView.setVisibility(View.GONE);
            }
        } else {
            emptyStateLayout.setVisibility(View.VISIBLE);
            discoveredCountText.setVisibility(View.GONE);
            rescanText.setVisibility(View.GONE);
            deviceListView.setVisibility(View.GONE);
        }

    }

    /**
     * Back, close and the back key in onKeyDown all build the same result: position, plus title,
     * cid and hid when isAssignment is set.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                if (isAssignment) {
                    intent.putExtra("title", assignmentTitle);
                    intent.putExtra("cid", courseId);
                    intent.putExtra("hid", homeworkId);
                }
                // RESULT_OK, as on close, so back and close return the same result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                if (isAssignment) {
                    intent.putExtra("title", assignmentTitle);
                    intent.putExtra("cid", courseId);
                    intent.putExtra("hid", homeworkId);
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the button text. While the in-progress label is shown neither branch
                // matches, so repeat clicks do nothing until onScanFinished or resetSearchButton
                // restores the re-search label.
                if (searchButton.getText().equals("开始搜索")) {

                    searchButton.setText("正在搜索请稍后...");
                    Drawable background = searchButton.getBackground();

                    if (background instanceof ColorDrawable) {
                        // An alpha of 128 out of 255 is about half opacity. For example,
                        // 0xFF2196F3 becomes 0x802196F3. This only applies when the background is
                        // a plain ColorDrawable.
                        int newColor = ColorUtils.setAlphaComponent(((ColorDrawable) background).getColor(), 128);
                        // 设置新的背景颜色
                        searchButton.setBackgroundColor(newColor);
                    }
                    checkPermissionAndScan();
                } else if (searchButton.getText().equals("重新搜索")) {

                    searchButton.setText("正在搜索请稍后...");
                    Drawable background = searchButton.getBackground();

                    if (background instanceof ColorDrawable) {
                        int newColor = ColorUtils.setAlphaComponent(((ColorDrawable) background).getColor(), 128);
                        // 设置新的背景颜色
                        searchButton.setBackgroundColor(newColor);
                    }
                    // This resource replaces the half-alpha colour set just above it.
                    searchButton.setBackgroundResource(R.drawable.selector_bind_pen_btn_dis);
                    checkPermissionAndScan();
                }
            }
        });

        rescanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running scan is cancelled before the list is hidden and a new permission
                // check and scan begins.
                BlePenStreamManager.getInstance().cancelScan();
                deviceListView.setVisibility(View.GONE);
                rescanText.setVisibility(View.GONE);
                discoveredCountText.setVisibility(View.GONE);
                emptyStateLayout.setVisibility(View.VISIBLE);
                searchButton.setText("正在搜索请稍后...");
                Drawable background = searchButton.getBackground();

                if (background instanceof ColorDrawable) {
                    int newColor = ColorUtils.setAlphaComponent(((ColorDrawable) background).getColor(), 128);
                    // 设置新的背景颜色
                    searchButton.setBackgroundColor(newColor);
                }

                checkPermissionAndScan();
            }
        });

        bindNewPenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides this link and changes the status text. No scan or connection starts
                // here.
                bindNewPenText.setVisibility(View.GONE);
                statusText.setText("绑定新笔");
            }
        });

        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindPenActivity.this, AssignmentReviewActivity.class);
                if (isAssignment) {
                    intent.putExtra("title", assignmentTitle);
                    intent.putExtra("cid", courseId);
                    intent.putExtra("hid", homeworkId);
                }
                // Request 11 returns to onActivityResult, which reloads isAssignment and
                // fromAssign from the result data.
                startActivityForResult(intent, 11);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the Bluetooth enable prompt. A refusal shows a Toast, re-enables the
        // search button and does not scan.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                checkPermissionAndScan();
            } else {
                // 用户拒绝了蓝牙权限
                resetSearchButton();
                Toast.makeText(context, "拒绝蓝牙权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // Code 10 with RESULT_OK opens the review screen with no extras.
                Intent intent = new Intent(this, AssignmentReviewActivity.class);
                startActivity(intent);
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // The flags from the returned data replace the ones read from the launch intent, and
            // the status text and review button visibility follow the same rule as in initViews.
            isAssignment = data.getBooleanExtra("isAssignment", false);
            fromAssign = data.getBooleanExtra("fromAssign", false);
            if (isAssignment) {
                statusText.setText("请先链接智笔");
                if (!fromAssign) {
                    reviewButton.setVisibility(View.VISIBLE);
                } else {
                    reviewButton.setVisibility(View.GONE);
                }
            } else {
                reviewButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "isAi" extra chooses a portrait layout; otherwise the layout is landscape. Both
        // layouts must contain every id that initViews looks up.
        if (getIntent().getBooleanExtra("isAi", false)) {
            setContentView(R.layout.activity_bind_pen_ai);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setContentView(R.layout.activity_bind_pen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The order matters. initData reads isAssignment and the views that initViews sets, and
        // bindListeners sets listeners on those views.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result intent as the back and close buttons. Returning
        // true consumes the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            if (isAssignment) {
                intent.putExtra("title", assignmentTitle);
                intent.putExtra("cid", courseId);
                intent.putExtra("hid", homeworkId);
            }

            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item after calling super, so every menu selection counts as
        // handled here.
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 2, which the location request in checkPermissionAndScan uses, is handled. Any
        // denial restores the search button.
        if (requestCode == 2) {
            // If the permission is denied with no rationale due, no message is shown and no scan
            // starts. Any denial re-enables the search button.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                resetSearchButton();
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(context, "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    /**
     * Restores the enabled background and the re-search label, so the search click listener's
     * second branch matches again.
     */
    private void resetSearchButton() {
        searchButton.setBackgroundResource(R.drawable.selector_bind_pen_btn);
        searchButton.setText("重新搜索");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the field adapter on every resume, including the first one after onCreate. A
        // saved pen shown by initData sits in its own local adapter and keeps its row.
        if (scannedDeviceAdapter != null) {
            scannedDeviceAdapter.clearDevices();
            scannedDeviceAdapter.notifyDataSetChanged();
        }
    }
}

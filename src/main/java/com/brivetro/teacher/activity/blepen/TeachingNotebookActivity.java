/*
 * Shows the signed-in user's pen notebooks in a five-column grid loaded from the server, and
 * switches between that grid, a connected-pen layout and a connect prompt depending on whether a
 * BLE pen is connected. bookNames and userBooks are shared state: names are built from userBooks
 * in the same order, with one placeholder label kept last, so a grid position indexes userBooks
 * directly. Pen coordinate events arrive over EventBus, trigger a server lookup of the page
 * address, and open a naming dialog whose confirmed name is added to the server. Opening a
 * notebook needs a connected pen and storage and audio permissions; otherwise the user is routed
 * to BindPenActivity, and the flow resumes in onActivityResult. EventBus registration happens in
 * initBle and is undone in onDestroy.
 */
package com.brivetro.teacher.activity.blepen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.brivetro.teacher.R;
import com.google.gson.Gson;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.Utils.permission.PermissionCallback;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.LicenseData;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.activity.teaching.MySmartNotebookActivity;
import com.brivetro.teacher.adapter2.BookSetAdapter;
import com.brivetro.teacher.javabean.GetPenBookByAddressBean;
import com.brivetro.teacher.javabean.UserPenBooksBean;
import com.brivetro.teacher.view.RecyclerViewEmptySupport;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.data.CoordinateInfo;
import com.minobex.blepenlib.exception.BleException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachingNotebookActivity extends ActivityManager {
    private RecyclerViewEmptySupport bookGrid;
    private ImageView backButton;
    private TextView bindPenButton;
    private LinearLayout connectedLayout;
    private ImageView connectPromptView;
    private TextView collectionButton;
    /**
     * Labels handed to the grid adapter. After a load, name i matches userBooks index i and the
     * placeholder label is the last entry; names typed into the dialog are appended locally until
     * the next reload replaces the list.
     */
    private List<String> bookNames = new ArrayList<>();
    private BookSetAdapter bookAdapter;
    private ProgressDialog progressDialog;
    private Context context;
    private boolean waitingForPen;
    /**
     * Re-read from MyApplication.getBleDevice() before every connection check, so it holds the
     * device most recently seen there; a successful GATT connect also overwrites it.
     */
    private BleDevice connectedDevice;
    private SharedPrefsHelper preferences;
    private PenBookApi serverApi;
    private int pendingMode;
    /**
     * Page address from the latest pen coordinate event that had one; it is sent to the server
     * alongside the chosen name when a book is added.
     */
    private String currentPageAddress;
    /**
     * The single naming dialog. showBookInfoDialog returns early while it is showing, so a burst
     * of pen events opens at most one dialog; it is cleared when the notebook screen returns with
     * request code 6.
     */
    private FolderNameDialog noteDialog;
    /**
     * Grid position of the last tapped book, forwarded to BindPenActivity as the "position" extra
     * for request code 5 so the book can be opened once binding finishes.
     */
    private int selectedPosition;
    /**
     * Server records behind the grid; onItemClicked and the code-5 result read the book id and
     * record id from here by position.
     */
    private List<UserPenBooksBean.Data> userBooks = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
    /**
     * Request code used when launching the all-files-access settings screen.
     */
    private static int manageStorageRequestCode = 101;
    /**
     * Runtime storage permissions requested with code 1 by requestStoragePermission.
     */
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run before initBle, because initBle calls setupBookList and
        // loadUserBooks, which set the adapter and visibilities on those views; bindListeners
        // likewise needs the views to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_notebook);
        findViews();
        initBle();
        bindListeners();
    }

    /**
     * Asks the server for the user's books with type "2" and, on a non-null result with data,
     * rebuilds bookNames in server order and hands the new list to the adapter. Example: data [A,
     * B] gives bookNames [A, B, placeholder]. Errors are shown as a toast of the raw message, and
     * a null result or null data leaves the current list and views untouched.
     */
    private void loadUserBooks() {
        serverApi.getUserPenBooks("2", new PenBookApi.UserPenBooksCallback(){

            @Override
            public void onError(String error) {
                Toast.makeText(TeachingNotebookActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(UserPenBooksBean result) {
                if (result!=null){
                    if (result.getData()!=null){
                        userBooks = result.getData();
                        bookNames = new ArrayList<>();
                        for (UserPenBooksBean.Data data : userBooks) {
                            bookNames.add(data.getName());
                        }
                        // Removing before appending means a server name equal to the placeholder
                        // is moved to the end rather than listed twice.
                        if (bookNames.contains("添加新本子")){
                            bookNames.remove("添加新本子");
                        }
                        bookNames.add("添加新本子");
                        bookAdapter.setData(bookNames);
                        // The placeholder was just appended, so the size is at least 1 here and
                        // any successful load shows the grid and hides both other layouts.
                        if (bookNames!=null && bookNames.size()>0){
                            bookGrid.setVisibility(View.VISIBLE);
                            connectedLayout.setVisibility(View.GONE);
                            connectPromptView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void setupBookList() {
        // The adapter is created over the current bookNames object; loadUserBooks later passes a
        // new list via setData.
        bookAdapter = new BookSetAdapter(this, bookNames);
        bookGrid.setAdapter(bookAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        bookGrid.setLayoutManager(layoutManager);
        // With no names yet, the view depends on the pen: connected shows the connected layout and
        // starts stroke streaming, otherwise the connect prompt is shown. Each of the three
        // branches ends with the placeholder as the last entry.
        if (bookNames.size() == 0) {
            connectedDevice = MyApplication.getBleDevice();
            if (connectedDevice != null) {
                // The same two calls, in the same order, precede every switch to the connected
                // layout in this class; the pen must be connected first or these branches are
                // skipped.
                if (BlePenStreamManager.getInstance().isConnected(connectedDevice)) {
                    BlePenStreamManager.getInstance().startReceiveStroke();
                    BlePenStreamManager.getInstance().receiveRealtimeMode();
                    bookGrid.setVisibility(View.GONE);
                    connectedLayout.setVisibility(View.VISIBLE);
                    connectPromptView.setVisibility(View.GONE);
                    if (bookNames.contains("添加新本子")) {
                        bookNames.remove("添加新本子");
                    }
                    bookNames.add("添加新本子");
                } else {
                    bookGrid.setVisibility(View.GONE);
                    connectedLayout.setVisibility(View.GONE);
                    connectPromptView.setVisibility(View.VISIBLE);
                    if (bookNames.contains("添加新本子")) {
                        bookNames.remove("添加新本子");
                    }
                    bookNames.add("添加新本子");
                }
            } else {
                bookGrid.setVisibility(View.GONE);
                connectedLayout.setVisibility(View.GONE);
                connectPromptView.setVisibility(View.VISIBLE);
                if (bookNames.contains("添加新本子")) {
                    bookNames.remove("添加新本子");
                }
                bookNames.add("添加新本子");
            }
        } else {
            bookGrid.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
            connectPromptView.setVisibility(View.GONE);
            if (bookNames.contains("添加新本子")) {
                bookNames.remove("添加新本子");
            }
        }
        bookAdapter.setListener(new BookSetAdapter.BookSetListener() {
            @Override
            public void onAddBookClicked(View clickedView, int i) {
                waitingForPen = true;
                pendingMode = 0;
                connectedDevice = MyApplication.getBleDevice();
                if (connectedDevice != null) {
                    if (BlePenStreamManager.getInstance().isConnected(connectedDevice)) {
                        BlePenStreamManager.getInstance().startReceiveStroke();
                        BlePenStreamManager.getInstance().receiveRealtimeMode();
                        bookGrid.setVisibility(View.GONE);
                        connectedLayout.setVisibility(View.VISIBLE);
                        connectPromptView.setVisibility(View.GONE);
                        if (bookNames.contains("添加新本子")) {
                            bookNames.remove("添加新本子");
                        }
                        bookNames.add("添加新本子");
                    } else {
                        String content = "没有检测到智笔连接，添加完智笔才能新建教辅记本，是否现在去连接？";
                        showHintDialog(content, "我再等等", "马上连接", 0);
                    }
                } else {
                    String content = "没有检测到智笔连接，添加完智笔才能新建教辅记本，是否现在去连接？";
                    showHintDialog(content, "我再等等", "马上连接", 0);
                }
            }

            @Override
            public void onItemClicked(View view, int position) {
                // position indexes userBooks. Taps at or past userBooks.size(), such as a name
                // added locally but not yet reloaded, fall through the size check and do nothing.
                selectedPosition = position;
                connectedDevice = MyApplication.getBleDevice();
                if (connectedDevice != null) {
                    if (BlePenStreamManager.getInstance().isConnected(connectedDevice)) {
                        if (userBooks != null && userBooks.size() > 0) {
                            if (userBooks.size() > position) {
                                String[] permissions = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.RECORD_AUDIO
                                };
                                // Storage and audio permissions are checked before opening the
                                // notebook. Declining through cancel closes this whole activity.
                                requestPermission(permissions, new PermissionCallback() {
                                    @Override
                                    public void onSettings() {
                                        // PermissionsUtil has opened the app settings before calling onSettings
                                    }

                                    @Override
                                    public void onGranted() {
                                        // && binds tighter than ||, so this reads as (API 22 to 29
                                        // and WRITE_EXTERNAL_STORAGE not granted) or (API 30 and
                                        // up without all-files access). Either case shows the
                                        // storage prompt instead of opening the notebook; API 21
                                        // and lower go straight to the notebook.
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(TeachingNotebookActivity.this,
                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                                            showStoragePermissionDialog("0");
                                        } else {
                                            Intent intent = new Intent(TeachingNotebookActivity.this, MySmartNotebookActivity.class);
                                            UserPenBooksBean.Data data = userBooks.get(position);
                                            // upbid carries the user-book record id and bid the
                                            // book id. Request code 6 makes onActivityResult close
                                            // any open naming dialog when the notebook screen
                                            // returns OK.
                                            intent.putExtra("upbid", data.getId());
                                            intent.putExtra("bid", data.getBookId());
                                            startActivityForResult(intent, 6);
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                        finish();
                                    }
                                });
                            }
                        }
                    } else {
                        // Flag 1 makes the hint's confirm button pass selectedPosition to
                        // BindPenActivity with request code 5, so the tapped book opens after
                        // binding.
                        String content = "没有检测到智笔连接，添加完智笔才能编辑教辅记本，是否现在去连接";
                        showHintDialog(content, "我再等等", "马上连接", 1);
                    }
                } else {
                    String content = "没有检测到智笔连接，添加完智笔才能编辑教辅记本，是否现在去连接";
                    showHintDialog(content, "我再等等", "马上连接", 1);
                }
            }
        });
    }

    private void initBle() {
        // Order matters. EventBus registration makes onGetMessage receive CoordinateInfo on the
        // main thread, and serverApi, progressDialog and context must exist before any callback
        // uses them. setupBookList must precede loadUserBooks, because the load callback calls
        // bookAdapter.setData.
        preferences = new SharedPrefsHelper(this);
        EventBus.getDefault().register(this);
        serverApi = new PenBookApi(this);
        progressDialog = new ProgressDialog(this);
        context = this;
        // A failed license load only skips logging and the GATT callback setup; the toast is
        // shown, but the list is still built and loaded.
        if (BlePenStreamManager.getInstance().loadLicense(context, LicenseData.getLicenseXml())) {
            BlePenStreamManager.getInstance().enableLog(true);
            setupGattCallback();
        } else {
            Toast.makeText(this, "初始化失败，请到开放平台申请授权或检查设备是否支持蓝牙BLE", Toast.LENGTH_LONG).show();
        }
        setupBookList();
        loadUserBooks();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindPenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeachingNotebookActivity.this, BindPenActivity.class));
            }
        });
        // With a connected pen, a tap behaves like adding a book and shows the connected layout.
        // Otherwise BindPenActivity opens with request code 4.
        connectPromptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectedDevice = MyApplication.getBleDevice();
                if (connectedDevice != null) {
                    if (BlePenStreamManager.getInstance().isConnected(connectedDevice)) {
                        BlePenStreamManager.getInstance().startReceiveStroke();
                        BlePenStreamManager.getInstance().receiveRealtimeMode();
                        bookGrid.setVisibility(View.GONE);
                        connectedLayout.setVisibility(View.VISIBLE);
                        connectPromptView.setVisibility(View.GONE);
                        if (bookNames.contains("添加新本子")) {
                            bookNames.remove("添加新本子");
                        }
                        bookNames.add("添加新本子");
                    } else {
                        Intent intent = new Intent(TeachingNotebookActivity.this, BindPenActivity.class);
                        startActivityForResult(intent, 4);
                    }
                } else {
                    Intent intent = new Intent(TeachingNotebookActivity.this, BindPenActivity.class);
                    startActivityForResult(intent, 4);
                }
            }
        });

        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeachingNotebookActivity.this, TeachingNoteCollectionActivity.class));
            }
        });
    }

    /**
     * Builds a GATT callback that shows progressDialog while connecting, dismisses it on failure
     * or disconnect, and records the device on success. onStartConnect reads connectedDevice's
     * name, so that field must be non-null when a connection starts.
     */
    private void setupGattCallback() {
        BleGattCallback gattCallback = new BleGattCallback() {
            @Override
            public void onStartConnect() {
                progressDialog.setMessage("正在连接蓝牙点阵笔:" + connectedDevice.getName());
                progressDialog.show();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                progressDialog.dismiss();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice) {
                connectedDevice = bleDevice;
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice) {
                progressDialog.dismiss();
                Log.d("MainActivity_tag", "isActiveDisConnected:" + isActiveDisConnected + "    onDisConnected: " + bleDevice.getName());
            }
        };
    }

    private void findViews() {
        bookGrid = findViewById(R.id.bookGridView);
        backButton = findViewById(R.id.backButton);
        bindPenButton = findViewById(R.id.bindPenTextView);
        connectedLayout = findViewById(R.id.connectedLayout);
        connectPromptView = findViewById(R.id.connectPromptView);
        collectionButton = findViewById(R.id.collectionButton);
    }

    /**
     * find() succeeds on the first character in U+4E00 to U+9FA5 anywhere in the string, so "ab中"
     * returns true and "abc" returns false. The pattern is compiled on every call.
     */
    public static boolean containsChinese(String str) {
        String regex = "[\u4e00-\u9fa5]";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        // 进行匹配
        Matcher matcher = pattern.matcher(str);

        // 如果包含中文字符，则返回true；否则返回false
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean containsEmoji(String emoji) {
        // Walks the UTF-16 chars and returns true at the first char or surrogate pair that falls
        // in one of the listed ranges or values.
        int len = emoji.length();
        for (int i = 0; i < len; i++) {
            char currentChar = emoji.charAt(i);
            // 高位代理项：与下一个字符组成码点
            if (0xD800 <= currentChar && currentChar <= 0xDBFF) {
                if (emoji.length() > 1) {
                    int codePoint = ((currentChar - 0xD800) * 0x400) + (emoji.charAt(i + 1) - 0xDC00) + 0x10000;
                    if (0x1D000 <= codePoint && codePoint <= 0x1F77F) {
                        // 表情符号的范围
                        return true;
                    }
                }
            } else {
                // BMP chars are matched against fixed ranges: 0x2100 to 0x27FF excluding U+263B,
                // then 0x2B05 to 0x2B07, 0x2934 to 0x2935, 0x3297 to 0x3299, and a list of single
                // values.
                if (0x2100 <= currentChar && currentChar <= 0x27FF && currentChar != '\u263B') {
                    return true;
                } else if (0x2B05 <= currentChar && currentChar <= 0x2B07) {
                    // 符号
                    return true;
                } else if (0x2934 <= currentChar && currentChar <= 0x2935) {
                    // 符号
                    return true;
                } else if (0x3297 <= currentChar && currentChar <= 0x3299) {
                    // 符号
                    return true;
                } else if (currentChar == 0x00A9 || currentChar == 0x00AE || currentChar == 0x303D
                        || currentChar == 0x3030 || currentChar == 0x2B55 || currentChar == 0x2B1C || currentChar == 0x2B1B
                        || currentChar == 0x2B50 || currentChar == 0x231A) {
                    return true;
                } else {
                    if (emoji.length() > 1 && i < emoji.length() - 1) {
                        char nextChar = emoji.charAt(i + 1);
                        if (nextChar == 0x20E3) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void openAllFilesAccessSettings() {
        // This settings action exists from API 30; in this class it is reached only through the
        // API 30 and up branch of the storage prompt.
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivityForResult(intent, manageStorageRequestCode);
    }

    /**
     * flag selects what confirm does: 0 starts BindPenActivity plainly, and any other value sends
     * selectedPosition with request code 5. The window is dimmed to 0.5 alpha while the popup
     * shows. Cancel, confirm and outside touches all go through dismiss, so the dismiss listener
     * restores full alpha in every case.
     */
    private void showHintDialog(String content, String cancelContent, String confirmContent, int flag) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_confirm_dialog, null);
        TextView titleView = contentView.findViewById(R.id.title);
        TextView contentTextView = contentView.findViewById(R.id.content);
        TextView cancelTextView = contentView.findViewById(R.id.hintCancelTextView);
        TextView confirmTextView = contentView.findViewById(R.id.confirmTextView);

        titleView.setText("提示");
        contentTextView.setText(content);
        cancelTextView.setText(cancelContent);
        confirmTextView.setText(confirmContent);

        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);//点击外部关闭PopupWindow

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (flag == 0){
                    startActivity(new Intent(TeachingNotebookActivity.this, BindPenActivity.class));
                }else {
                    Intent intent = new Intent(TeachingNotebookActivity.this, BindPenActivity.class);
                    intent.putExtra("position",selectedPosition);
                    startActivityForResult(intent, 5);
                }
            }
        });

        //设置背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // bookGrid serves only as an attached anchor that supplies the window token; the popup is
        // centred on the window regardless of where the grid sits.
        View rootView = bookGrid;
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private void startScan() {
        BleScanCallback callback = new BleScanCallback() {
            @Override
            public void onLeScan(final BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanning(final BleDevice result) {

            }

            @Override
            public void onScanFinished(List<BleDevice> results) {

            }

        };
        // Scanning is reached from checkBluetoothAndLocation or from the location-permission
        // result, once Bluetooth is on and location access is granted where the API requires it.
        BlePenStreamManager.getInstance().scan(callback);
    }

    private boolean isDigitsOnly(String input) {
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // matches() tests the whole string against [0-9]*, so "123" and the empty string return
        // true, and "12a" and "12 3" return false.
        return matcher.matches();
    }

    public boolean containsLetters(String input) {
        String regex = ".*[a-zA-Z]+.*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // Only ASCII letters count: "中a" returns true, while "中é" returns false.
        return matcher.matches();
    }

    private void addBookToServer(String pageAddress) {
        // Sends mode "0", the name chosen in the dialog (passed in as pageAddress), and
        // currentPageAddress from the latest pen event. On success the list is reset and reloaded,
        // so the locally appended name is replaced by the server's list.
        serverApi.addOrEditBook("0", pageAddress, currentPageAddress, new PenBookApi.AddOrEditBookCallback() {
            @Override
            public void onSuccess(String bid) {
                Toast.makeText(TeachingNotebookActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                setupBookList();
                loadUserBooks();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(TeachingNotebookActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showBookInfoDialog(String pageAddress, int flag) {
        // Every pen event with a page address triggers a lookup, so this guard keeps repeated
        // events from stacking dialogs while one is open.
        if (noteDialog != null && noteDialog.isShowing()) {
            return;
        }

        noteDialog = new FolderNameDialog(this, 2);
        LayoutInflater inflater = noteDialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.new_folder_layout, null);
        TextView renameTextView = dialogView.findViewById(R.id.renameTextView);
        TextView noteEditText = dialogView.findViewById(R.id.noteEditText);
        TextView titleTextView = dialogView.findViewById(R.id.titleTextView);
        TextView cancelTextView = dialogView.findViewById(R.id.cancelTextView);

        // Flag 0 is used when the server reports no matching book: it shows only a message and a
        // confirm button, which just dismisses. Flag 1 prefills the server's name for editing.
        if (flag == 0) {
            titleTextView.setText("不存在对应智本，请知悉");
            cancelTextView.setVisibility(View.GONE);
            noteEditText.setVisibility(View.INVISIBLE);
        } else {
            titleTextView.setText("设置备注");
            cancelTextView.setVisibility(View.VISIBLE);
            noteEditText.setVisibility(View.VISIBLE);
            noteEditText.setText(pageAddress);
        }

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteDialog.dismiss();
                pendingMode = 0;
            }
        });

        renameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingMode = 0;
                if (flag == 0) {
                    noteDialog.dismiss();
                } else {
                    String folderName = noteEditText.getText().toString();
                    // An empty field is replaced by the hint text followed by a yyyyMMdd_HHmmss
                    // stamp of the current time, so the name checked below is never empty.
                    if (TextUtils.isEmpty(folderName)) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                        String timestamp = dateFormat.format(new Date());
                        folderName = noteEditText.getHint().toString() + timestamp;
                    }
                    // A name is rejected only when it has no CJK character, no ASCII letter and is
                    // not all digits. Example: "123" passes, while "12 3" and "!!!" are rejected.
                    // The emoji check runs only after this test passes.
                    if (!containsChinese(folderName) && !containsLetters(folderName) && !isDigitsOnly(folderName)) {
                        Toast.makeText(TeachingNotebookActivity.this, "命名中不包含中文英文和数字，不符合命名规则，请至少含有其中一项", Toast.LENGTH_SHORT).show();
                    } else if (containsEmoji(folderName)) {
                        Toast.makeText(TeachingNotebookActivity.this, "命名中有表情包，请删除", Toast.LENGTH_SHORT).show();
                    } else {
                        // The grid is updated before the server call: the new name is appended,
                        // the placeholder is moved back to the end, and the adapter is notified.
                        // The server's reply then reloads the list.
                        bookNames.add(folderName);
                        if (bookNames.contains("添加新本子")) {
                            bookNames.remove("添加新本子");
                        }

                        bookNames.add("添加新本子");
                        bookAdapter.notifyDataSetChanged();
                        noteDialog.dismiss();
                        addBookToServer(folderName);
                    }
                }
            }
        });

        noteDialog.setContentView(dialogView);
        noteDialog.show();
    }

    /**
     * Each step stops at the first missing prerequisite. No adapter shows a toast. Disabled
     * Bluetooth requests enabling with code 3, and the flow resumes in onActivityResult. On API 23
     * and up, missing fine location is requested with code 2, and the scan starts from
     * onRequestPermissionsResult.
     */
    private void checkBluetoothAndLocation() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "检查设备是否支持蓝牙BLE", Toast.LENGTH_LONG).show();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 3);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(context, "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_LONG).show();
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            } else {
                startScan();
            }
        } else {
            startScan();
        }
    }

    public void showStoragePermissionDialog(String storagePermissionPopFlag) {
        View promptPop = LayoutInflater.from(this).inflate(R.layout.pop_storage, null);
        TextView promptTextView = promptPop.findViewById(R.id.promptTextView);
        TextView detailTextView = promptPop.findViewById(R.id.detailTextView);
        TextView leftTextView = promptPop.findViewById(R.id.leftTextView);
        TextView rightTextView = promptPop.findViewById(R.id.rightTextView);
        promptTextView.setText("为保证您能正常查看并且预览试题，\"外语通教师版\"需要使用您访问文件权限");
        detailTextView.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");
        // MATCH_PARENT makes the prompt cover the window. It is neither focusable nor closed
        // by outside touches, so only the two buttons dismiss it and restore the dim.
        PopupWindow promptPopupWindow = new PopupWindow(promptPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        promptPopupWindow.setFocusable(false);
        promptPopupWindow.setOutsideTouchable(false);
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptPopupWindow.dismiss();

            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptPopupWindow.dismiss();

                // The right button routes by version: API 30 and up opens the all-files-access
                // settings, API 22 to 29 makes a runtime storage request, and older versions open
                // this app's details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 对于Android 11及更高版本
                    openAllFilesAccessSettings();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    requestStoragePermission(TeachingNotebookActivity.this);
                } else {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            }
        });

        //设置背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window stays dimmed until one of the two buttons dismisses the prompt and the
        // listener below restores full alpha.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        promptPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        promptPopupWindow.showAtLocation(promptPop, Gravity.CENTER, 0, 0); //显示PopupWindow

    }

    public void requestStoragePermission(Activity activity) {
        try {
            // The request is made only when write access is missing. Any exception is printed and
            // swallowed, so callers continue without a result.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request codes are distinct, so at most one of these independent checks runs per result.
        // Codes 3, 4 and 5 reset the "noteFlag" preference to false before continuing.
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the Bluetooth enable request. When the user accepts, the whole check is rerun
        // so the location step and scan follow.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                preferences.putBoolean("noteFlag", false);
                checkBluetoothAndLocation();
            } else {
                Toast.makeText(context, "拒绝蓝牙权限", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {
            preferences.putBoolean("noteFlag", false);
            connectedDevice = MyApplication.getBleDevice();
            if (connectedDevice != null) {
                BlePenStreamManager.getInstance().isConnected(connectedDevice);
            }
        }
        // Code 5 resumes the item-tap flow after binding. It reopens the book at the position
        // returned by BindPenActivity, using the same permission and storage checks as
        // onItemClicked.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            preferences.putBoolean("noteFlag", false);
            connectedDevice = MyApplication.getBleDevice();
            if (connectedDevice != null) {
                if (BlePenStreamManager.getInstance().isConnected(connectedDevice)) {
                    // -1 is the default when the extra is absent, and the size checks below keep
                    // the index inside userBooks.
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        if (userBooks != null && userBooks.size() > 0) {
                            if (userBooks.size() > position) {
                                String[] permissions = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.RECORD_AUDIO
                                };
                                requestPermission(permissions, new PermissionCallback() {
                                    @Override
                                    public void onSettings() {
                                        // PermissionsUtil has opened the app settings before calling onSettings
                                    }

                                    @Override
                                    public void onGranted() {
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(TeachingNotebookActivity.this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                                            showStoragePermissionDialog("0");
                                        } else {
                                            Intent intent = new Intent(TeachingNotebookActivity.this, MySmartNotebookActivity.class);
                                            UserPenBooksBean.Data data = userBooks.get(position);
                                            intent.putExtra("upbid", data.getId());
                                            intent.putExtra("bid", data.getBookId());
                                            startActivityForResult(intent, 6);
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
        // Code 6 marks a return from the notebook screen. The dialog is dismissed and the
        // reference cleared, so the next pen event builds a fresh dialog instead of being blocked
        // by the isShowing guard.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            if (noteDialog!=null && noteDialog.isShowing()){
                noteDialog.dismiss();
                noteDialog.cancel();
                noteDialog = null;
            }
        }
    }

    // 监听所有点阵笔发送过来的点数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public void onGetMessage(CoordinateInfo data) {
        // Events with an empty page address are ignored and keep the previous currentPageAddress.
        // Each non-empty one replaces it and queries the server with type "1"; the reply is parsed
        // with Gson. Server errors are only logged.
        if (!TextUtils.isEmpty(data.pageAddress)) {
            currentPageAddress = data.pageAddress;
            serverApi.getPenBookByAddress(currentPageAddress, "1", new PenBookApi.UserBookCollectCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.d("MainActivity_tag", "onSuccess: " + response);
                    Gson gson = new Gson();
                    GetPenBookByAddressBean bean = gson.fromJson(response, GetPenBookByAddressBean.class);
                    String uid = bean.getData().getId();
                    // An id of "0" is treated as no book for this page, so the info-only dialog is
                    // shown. Any other id prefills the dialog with the book's name.
                    if (uid.equals("0")) {
                        showBookInfoDialog("", 0);
                    } else {
                        String name = bean.getData().getName();
                        showBookInfoDialog(name, 1);
                    }
                }

                @Override
                public void onError(String error) {
                    Log.d("MainActivity_tag", "onFailure: " + error);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returns true after calling super, so every menu item is reported as handled.
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBle; without it the bus would keep delivering pen
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request (code 2) is handled. When granted, the scan starts; when
        // denied, the explanation toast appears only if the system still allows showing a
        // rationale.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(context, "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass behaviour.
        super.onResume();
    }
}

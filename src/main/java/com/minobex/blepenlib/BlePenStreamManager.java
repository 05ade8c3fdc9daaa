/*
 * Drives a Bluetooth LE pen through one GATT service. Public methods turn requests into hex
 * command strings and post them to a main-looper handler, which writes them one at a time.
 * Notifications are CRC8-checked in handleBLEData and routed by packet type to decoders for
 * coordinates, pen info, passwords, clock and firmware update. Fire-and-forget commands wait in
 * cmdList and advance on write success. Request commands wait in withResponseCmdList and advance
 * when the reply type equals their command byte plus 0x80; otherwise a 2-second timeout resends
 * them. openPenStream must run after connect, because it builds the queues and callbacks that the
 * rest uses.
 */
package com.minobex.blepenlib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.minobex.blepenlib.crc.CrcCalculator;
import com.minobex.blepenlib.crc.CrcConstants;
import com.minobex.blepenlib.callback.BleChangeNameCallback;
import com.minobex.blepenlib.callback.BleCheckVersionCallback;
import com.minobex.blepenlib.callback.BleDownLoadCallback;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleNotifyCallback;
import com.minobex.blepenlib.callback.BlePenChangePasswordCallback;
import com.minobex.blepenlib.callback.BlePenCoordModeCallback;
import com.minobex.blepenlib.callback.BlePenOffTimeoutCallback;
import com.minobex.blepenlib.callback.BlePenResetPasswordCallback;
import com.minobex.blepenlib.callback.BlePenStreamCallback;
import com.minobex.blepenlib.callback.BlePenVerifyPasswordCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.callback.BleUpdateCallback;
import com.minobex.blepenlib.callback.BleWriteCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.data.CoordinateInfo;
import com.minobex.blepenlib.firmware.FirmwareService;
import com.minobex.blepenlib.exception.BleException;
import com.minobex.blepenlib.utils.BleLog;
import com.minobex.blepenlib.utils.DESedeCoder;
import com.minobex.blepenlib.utils.HexUtil;
import com.minobex.blepenlib.utils.SHA256Util;
import com.minobex.blepenlib.utils.SharedPreferencesUtil;
import com.minobex.blepenlib.utils.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.CRC32;

/**
 * Singleton that owns all connection, queue and stream-parsing state for one pen at a time.
 * Incoming packets arrive through the notify callback. Command queues are only changed inside
 * CommandHandler on the main looper, so callers on any thread post messages rather than touching
 * the lists.
 */
public class BlePenStreamManager {
    private static final String TAG = "BlePenStreamManager_tag";
    /**
     * Message codes for CommandHandler. The ADD/EXECUTE pair feeds cmdList and the *_WITH_RESPONSE
     * pair feeds withResponseCmdList. MSG_TIME_200 is the reply timeout, posted 2000 ms after each
     * request write. MSG_REWRITE_2000_42 re-sends commands that start with 0242.
     */
    private static final int MSG_TIME_200 = 0;
    private static final int MSG_WRITE_ADD = 1;
    private static final int MSG_WRITE_EXECUTE = 2;
    private static final int MSG_NOTIFY_WHAT = 3;
    private static final int MSG_SCAN_DELAY = 4;
    private static final int MSG_CONNECT = 5;
    private static final int MSG_WRITE_ADD_WITH_RESPONSE = 6;
    private static final int MSG_WRITE_EXECUTE_WITH_RESPONSE = 7;
    private static final int MSG_REWRITE_2000_42 = 8;
    /**
     * Outgoing commands as hex strings; characters 2-4 hold the command code that reply matching
     * and boot filtering read. Full commands are sent exactly as written. SET_OFF_TIME,
     * SET_PEN_RTC, SET_PAG_NUM, SET_PEN_CHANGE_PASSWORD, SET_PEN_RESET_PASSWORD and
     * SET_PEN_VERIFY_RANDOM are prefixes; payload bytes and a CRC8 byte are appended before
     * sending.
     */
    private static final String SET_PEN_NAME_CONFIRM = "02190069";//确认修改笔名
    private static final String SET_PEN_NAME3 = "020f0700594450303033e1";//020f:设置笔名
    private static final String SET_PEN_NAME2 = "020f0700594450303032e6";//020f:设置笔名
    private static final String SET_PEN_NAME1 = "020f0700594450303031ef";//020f:设置笔名
    private static final String SET_HOVER_MODE = "021000D4";//设置悬浮模式
    private static final String OPEN_HOVER_MODE = "02100101C9";//开启悬浮模式
    private static final String CLOSE_HOVER_MODE = "02100100CE";//关闭悬浮模式
    private static final String RECEIVE_REALTIME_MODE = "0212010311";//接收实时模式
    private static final String RECEIVE_STORAGE_MODE = "0212010216";//接收存储模式
    private static final String START_RECEIVE_MODE = "021201011F";//开始接收坐标
    private static final String STOP_RECEIVE_MODE = "0212010018";//停止接收坐标
    private static final String PEN_SYN_NUM = "02140080";//笔同步（认证）码
    private static final String SET_OFF_TIME = "021A02";//设置关机时间
    private static final String GET_OFF_TIME = "021B0043";//获取关机时间
    private static final String SET_PEN_CHANGE_PASSWORD = "02110D09";//0D09修改密码
    private static final String SET_PEN_RESET_PASSWORD = "02110D0A";//0D0A重置密码
    private static final String SET_PAG_NUM = "021F";//补包应答
    private static final String PEN_INFO = "0218007C";//笔的基本信息
    private static final String SET_PEN_DISCONNECT = "02110100A5";//断开连接请求
    private static final String SET_PEN_VERIFY = "02110208009E";//验证密码得到随机数
    private static final String SET_PEN_VERIFY_RANDOM = "02110A0801";//验证密码返回的随机数
    private static final String GET_APP_LOCTION = "0208002B";//boot与应用程序
    private static final String SET_BOOT_INIT = "024201003C";//初始化boot
    private static final String SET_PEN_IAP = "02000083";//笔申请进入升级模式
    private static final String SET_PEN_RTC = "021604";//设置笔的时间
    private static final String GET_PEN_RTC = "02150095";//获取笔的时间
    private static final String GET_COORD_MODE = "02110113DC";//坐标模式获取
    private static final String CLRAR_MEMORY_CACHE = "021700BF";//清空缓存
    private static final String PEN_RESTART_APP = "020300BC";//重启
    /**
     * Created eagerly. closePenStream sets it to null, and the next getInstance then builds a
     * fresh manager with empty state.
     */
    private static BlePenStreamManager mBlePenStreamManager = new BlePenStreamManager();
    /**
     * Zero point for every pen timestamp. The pen counts seconds from this instant, parsed with
     * simpleDateFormat in the device's default time zone, and all conversions add or subtract its
     * epoch milliseconds.
     */
    private static final String BASE_TIME_LONG = "2018-01-01 00:00:00 000";
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
    private BleDevice mBleDevice;
    private BleGattCallback mBleGattCallback;
    /**
     * Commands written without waiting for a pen reply, such as firmware chunks and batch
     * acknowledgements. The head is the command currently being written and is removed when the
     * write callback reports the same bytes.
     */
    private LinkedList<String> cmdList;
    /**
     * True once a pen-down header or first point has been reported for the current stroke. Until
     * then the first coordinate gets status 0 (down) instead of 1 (move). Cleared by pen-up
     * records and by stream resets.
     */
    private boolean isPenDown = false;
    /**
     * Set as soon as openPenHover is called and cleared by closePenHover or by any 0x92 mode
     * reply. While true, lost-packet tracking and offline progress counting are skipped and points
     * never get status 0.
     */
    private boolean hoverMode;
    private boolean isOfflineData;
    /**
     * Request commands that expect a reply. The head is the one in flight, and an identical string
     * is refused while it is still queued.
     */
    private LinkedList<String> withResponseCmdList;
    /**
     * Coordinate mode copied into every CoordinateInfo. The 0x92 reply sets 0 after stop, 1 after
     * start, 2 after storage and 3 after realtime; a 0x90 reply to SET_HOVER_MODE sets 4.
     */
    private int mPenCoordinateMode = 0;
    private BlePenStreamCallback mBlePenStreamCallback;
    private String mHardVersion;
    private String mSoftVersion;
    /**
     * Coordinate packets that arrived ahead of a missing sequence number. They are parsed once the
     * gap is filled, in arrival order.
     */
    private ConcurrentLinkedQueue<byte[]> concurrentDataLinkedQueue;
    /**
     * Sequence numbers (0-31) detected as missing. Each is removed when its packet is finally
     * parsed, and the list is echoed to the pen in every acknowledgement.
     */
    private ConcurrentLinkedQueue<Integer> concurrentLostNumLinkedQueue;
    /**
     * True while the firmware update is going through boot mode and the rescan/reconnect cycle. It
     * changes the handling of notify failures, disconnects, location replies and pen info.
     */
    private boolean reBootConnect = false;
    /**
     * Set when the pen reports it is running the boot program. MSG_WRITE_EXECUTE_WITH_RESPONSE
     * then drops request commands the boot program does not answer.
     */
    private boolean isBoot = false;
    /**
     * Reconnect attempts during an update; more than 2 ends the update as failed. Once firmware
     * writing starts it is set to 100, so in boot mode every request with command code 16 or above
     * is dropped, and any further connection loss fails the update at once.
     */
    private int reBootConnectCount = 0;
    private ConcurrentLinkedQueue<Integer> concurrentLostNumSendLinkedQueue;
    /**
     * Frame counter taken from a pen-down record; each pen-up record adds its 16-bit count to it,
     * modulo 256.
     */
    private int mFrameNum = -1;
    /**
     * Sequence number of the last coordinate packet accepted in order; -1 means none since the
     * last reset.
     */
    private int mPackageNum = -1;
    /**
     * Downloaded firmware split into blocks. Each SparseArray maps indexes 0..size-1 to hex
     * commands that are written together before the pen reports a result.
     */
    private ArrayList<SparseArray<String>> mPackageList;
    /**
     * Index of the firmware block being written. It moves forward only on a 0x82 success reply.
     */
    private int packageCurrentItem;
    private BleUpdateCallback mBleUpdateCallback;
    /**
     * Sequence number the parser needs next. Packets with any other number wait in
     * concurrentDataLinkedQueue while gaps are outstanding.
     */
    private int mExpertAnalyzeNum;
    /**
     * Handler on the main looper. Every queue change and BLE write goes through it, so the lists
     * are touched from one thread even when callers are on others.
     */
    private CommandHandler mHandle = new CommandHandler(Looper.getMainLooper());
    /**
     * Key and MAC saved by openPenStream and reloaded when the pen enters upgrade mode. The saved
     * MAC is what the rescan looks for after the pen restarts.
     */
    private String mBleDeviceKey;
    private String mBleDeviceMac;
    private int penVersion = 0;
    /**
     * Last byte 3 of a 0xC2 firmware checksum reply. It is either a completion marker or the
     * package number from which to resend.
     */
    private int expertNum;
    /**
     * True only for the first pen-info reply after notifications open, so the model-version
     * warning fires once per connection.
     */
    private boolean firstGetPeninfo;
    /**
     * ASCII string from the 0x94 reply. Password key derivation uses it, the update report sends
     * it, and onNewSession receives it; getPenInfo requests it while it is empty.
     */
    private String mPenSyncNum;
    /**
     * Password given to verifyPassword. It is kept until the pen sends its encrypted random
     * number, then combined with mPenSyncNum to derive the decryption key.
     */
    private String mDecrypt;
    private BlePenVerifyPasswordCallback mBlePenVerifyPasswordCallback;
    private BlePenChangePasswordCallback mBlePenChangePasswordCallback;
    private BlePenResetPasswordCallback mBlePenResetPasswordCallback;
    /**
     * True from notify success until the first location reply. That reply is then only reported to
     * the app instead of starting IAP or firmware writing, except during a reboot reconnect.
     */
    private boolean openFirstCMD;
    private BleChangeNameCallback mChangeNameCallback;
    private BleNotifyCallback bleNotifyCallback;
    private BleWriteCallback bleWriteCallback;
    /**
     * Guards updata against a second concurrent update. It is cleared on every success or failure
     * path and by getBleUpdateCallback.
     */
    private boolean isUpdate;
    /**
     * Page address from the last type-3 record, attached to every following point until another
     * page record arrives.
     */
    private String pageAddres;
    private int strokeNum;
    private long timeLong;
    private int mX;
    private int mY;
    private int mForceNum;
    private long errorCount;
    private long rightCount;
    /**
     * Offline progress. offLineDataLength comes from pen info, offLineDataAllSize copies it when a
     * start or storage reply arrives, and offLineDateCurrentSize grows by 8 per parsed record.
     * isOfflineData stays true while current <= all.
     */
    private int offLineDateCurrentSize;
    private int offLineDataAllSize;
    private int offLineDataLength;
    private BlePenOffTimeoutCallback mBlePenOffTimeoutCallback;
    private BlePenCoordModeCallback mBlePenCoordModeCallback;
    private boolean consequent;

    /**
     * True once the reply to the head request has arrived. A timeout message only resends when it
     * is still false.
     */
    private boolean response;
    /**
     * Fire count of the rewrite timer for 0242 commands. It is reset to 0 each time such a command
     * is queued, and the update fails on the fifth firing.
     */
    private int reWrite42Count;
    /**
     * Head of withResponseCmdList as seen when the last valid packet arrived, read before a
     * matched head is removed. The 0x92 and 0x90 handlers use it to learn which command is being
     * answered.
     */
    private String sendCmd;

    private BlePenStreamManager() {
    }

    /**
     * Synchronised on the class so two threads cannot each build a replacement after
     * closePenStream cleared the instance.
     */
    public static BlePenStreamManager getInstance() {
        synchronized (BlePenStreamManager.class) {
            if (mBlePenStreamManager == null) {
                mBlePenStreamManager = new BlePenStreamManager();
            }
        }
        return mBlePenStreamManager;
    }

    /**
     * 扫描
     */
    public void scan(final BleScanCallback callback) {
        BlePenManager.getInstance().startScan(callback);
    }

    /**
     * 取消扫描
     */
    public void cancelScan() {
        BlePenManager.getInstance().stopScan();
    }

    /**
     * 连接
     */
    public void connect(final BleDevice bleDevice, final BleGattCallback gattCallback, BlePenStreamCallback blePenStreamCallback) {

        if (bleDevice != null) {
            mBleDevice = bleDevice;
        }

        List<BleDevice> connectedDevices = BlePenManager.getInstance().getConnectedDevices();
        if (connectedDevices != null) {
            int size = connectedDevices.size();
        }
        if (gattCallback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        // Because mBleGattCallback is set only inside this runnable, any code reading it within
        // the first 400 ms still sees the callback from the previous connection.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleGattCallback = gattCallback;
                BlePenManager.getInstance().connect(bleDevice, gattCallback);
            }
        }, 400);

        if (blePenStreamCallback == null) {
            throw new IllegalArgumentException("BlePenStreamCallback can not be Null!");
        }
        this.mBlePenStreamCallback = blePenStreamCallback;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return BlePenManager.getInstance().isConnected(bleDevice);
    }

    /**
     * 断开连接
     */
    public void disconnect(final BleDevice bleDevice) {
        if (bleDevice == null) {
            throw new IllegalArgumentException("bleDevice can not be Null!");
        }
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                BlePenManager.getInstance().disconnect(bleDevice);
            }
        }, 0);

    }

    /**
     * 升级固件
     */
    public void updata(String url, final BleUpdateCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            Log.d(TAG, "updata: url/callback为null");
            return;
        }

        if (isUpdate) {
            Log.d(TAG, "now is updating,please wait delay!");
            return;
        }
        this.isUpdate = true;
        BleLog.d("updating.. isUpdate:" + isUpdate);
        this.mBleUpdateCallback = callback;
        FirmwareService.downloadFirmware(url, new BleDownLoadCallback() {
            @Override
            public void onDownLoadFirmware(ArrayList<SparseArray<String>> downLoadFirmwareList) {
                // An empty or null download ends the update at step 1 and clears both flags, so
                // updata can be called again.
                if (downLoadFirmwareList != null && downLoadFirmwareList.size() > 0) {
                    callback.onUpdateStart();
                    callback.onUpdating(1, "1、下载解压缩", 0);
                    BleLog.d("开始升级 下载解压缩");
                    mPackageList = downLoadFirmwareList;
                    // The reply to this query, handled in handleAppLocation, continues the update;
                    // this method does no further work after step 2.
                    getApplicationLocation();
                    callback.onUpdating(2, "2、进入boot并重启", 0);
                    BleLog.d("进入boot并重启");
                } else {
                    callback.onUpdateFinished(1, "1、下载解压缩失败");
                    BleLog.d("下载解压缩失败");
                    isUpdate = false;
                    reBootConnect = false;
                }


            }
        });

    }

    /**
     * 连接成功,打开笔的坐标流
     */
    public void openPenStream(final BleDevice bleDevice) {
        mBleDevice = bleDevice;
        String bleDeviceKey = bleDevice.getKey();
        Log.d(TAG, "openPenStream: bleDeviceKey: " + bleDeviceKey);
        String mac = bleDevice.getMac();
        SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getContext()).putSP("bleDeviceKey", bleDeviceKey);
        SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getContext()).putSP("bleDeviceMac", mac);


        isPenDown = false;
        mPackageNum = -1;
        concurrentDataLinkedQueue = new ConcurrentLinkedQueue<>();
        concurrentLostNumLinkedQueue = new ConcurrentLinkedQueue<>();
        concurrentLostNumSendLinkedQueue = new ConcurrentLinkedQueue<>();
        packageCurrentItem = 0;
        reBootConnectCount = 0;
        cmdList = null;
        withResponseCmdList = null;
        // The sync number is cleared so the first getPenInfo after notify success also requests
        // PEN_SYN_NUM.
        mPenSyncNum = null;
        cmdList = new LinkedList<>();
        withResponseCmdList = new LinkedList<>();

        // Shared by every write, including request writes. A request write never matches the
        // cmdList head, so only fire-and-forget commands are removed here.
        bleWriteCallback = new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                BleLog.d("onWriteSuccess: " + HexUtil.formatHexString(justWrite, true));
                if (cmdList != null && cmdList.size() > 0) {
                    String first = cmdList.getFirst();
                    String func = HexUtil.formatHexString(justWrite);
                    // The head is removed only when the bytes just written are the same command,
                    // compared without case. The next head is then scheduled 1 ms later; this
                    // chaining is what drains cmdList.
                    if (func.equalsIgnoreCase(first)) {
                        String removeCmd = cmdList.remove();
                    }
                }

                if (cmdList != null && cmdList.size() > 0) {
                    String removeCmd = cmdList.getFirst();
                    Message message = Message.obtain();
                    message.what = MSG_WRITE_EXECUTE;
                    message.obj = removeCmd;
                    mHandle.sendMessageDelayed(message, 1);

                }

            }

            @Override
            public void onWriteFailure(BleException exception) {
                BleLog.d("onWrite Failure because " + exception.getDescription());
                if (BlePenManager.getInstance().getConnectionState(mBleDevice) == BluetoothProfile.STATE_DISCONNECTED) {
                    cmdList.clear();
                    withResponseCmdList.clear();
                    BleLog.d("onWrite Failure because no device clear cmdlist " + exception.getDescription());
                }
                if (cmdList != null && cmdList.size() > 0) {
                    String failCmd = cmdList.remove();

                    // Failed 0242 commands are not retried here. Their MSG_REWRITE_2000_42 timer,
                    // armed when they were written, resends them instead.
                    if (failCmd.startsWith("0242")) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = MSG_WRITE_EXECUTE;
                    message.obj = failCmd;
                    mHandle.sendMessageDelayed(message, 500);

                    BleLog.d("onWrite Failure because " + exception.getDescription() + " and delaed 500ms reWrite once " + failCmd);
                }

            }
        };


        bleNotifyCallback = new BleNotifyCallback() {
            // Marks the next location reply as report-only and resets offline tracking. It then
            // queues, in this order, the location query and the pen info request, with the
            // sync-number request ahead of info when that number is unknown. All three carry a 10
            // ms delay, so the pen answers them in queue order.
            @Override
            public void onNotifySuccess() {
                BleLog.d("bleNotifyCallback onNotifySuccess reBootConnect：" + reBootConnect);
                openFirstCMD = true;
                offLineDateCurrentSize = 0;
                isOfflineData = false;
                firstGetPeninfo = true;
                getApplicationLocation();
                getPenInfo();

                mBleGattCallback.onConnectSuccess(mBleDevice);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                BleLog.d(mBleDeviceKey + " onNotifyFailure " + exception.toString());

                if (reBootConnect) {
                    reBootConnectCount++;
                    disconnect(mBleDevice);
                    if (reBootConnectCount > 2) {
                        mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                        mBleGattCallback.onDisConnected(false, mBleDevice);
                        isUpdate = false;
                        reBootConnect = false;
                    }

                } else {
                    disconnect(mBleDevice);
                    mBleGattCallback.onConnectFail(mBleDevice, exception);
                }

            }

            @Override
            public void onCharacteristicChanged(byte[] data) {

                String hexString = HexUtil.formatHexString(data, true);
                handleBLEData(data);
            }
        };


        mHandle.sendEmptyMessageDelayed(MSG_NOTIFY_WHAT, 1000);

    }

    /**
     * Request command; its 0x88 reply goes to handleAppLocation.
     */
    private void getApplicationLocation() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = GET_APP_LOCTION;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }

    /**
     * 从assets中的pen.txt读取记录的数据并逐条解析
     */
    private void dataFormAssets() {
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = BlePenManager.getInstance().getContext().getAssets().open("pen.txt");
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            return;
                        }
                        if (line.contains("onCharacteristicChanged notify: ")) {
                            line = line.split("onCharacteristicChanged notify: ")[1];
                            byte[] bytes = HexUtil.hexStringToBytes(line.replace(" ", ""));
                            Log.d(TAG, "onNotifySuccess:readfromFile hexString " + HexUtil.formatHexString(bytes, true));
                            Thread.sleep(2L);
                            handleBLEData(bytes);
                        }
                        if (line.startsWith("02")) {
                            byte[] bytes = HexUtil.hexStringToBytes(line.replace(" ", ""));
                            Log.d(TAG, "onNotifySuccess:readfromFile hexString " + HexUtil.formatHexString(bytes, true));
                            Thread.sleep(2L);
                            handleBLEData(bytes);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point for every notification, synchronized because replay and BLE callbacks may run on
     * different threads. A packet is dropped if shorter than two bytes or if its last byte differs
     * from the CRC8 of all preceding bytes. It then settles the pending request and dispatches on
     * byte 1.
     */
    private synchronized void handleBLEData(byte[] data) {

        if (data == null || data.length < 2) {
            BleLog.d("ignore handleBLEData penData.length < 2");
            return;
        }

        CrcCalculator crcCalculator = new CrcCalculator(CrcConstants.CRC8);
        long crcDecimal = crcCalculator.compute(data, 0, data.length - 1);

        int srcCrc = data[data.length - 1] & 0xff;
        if (srcCrc != crcDecimal) {
            BleLog.d("ignore handleBLEData: crc-->" + crcDecimal + "         srcCrc-->" + srcCrc);
            return;
        }
        int packageType = data[1] & 0xff;
        if (withResponseCmdList != null && withResponseCmdList.size() > 0) {
            sendCmd = withResponseCmdList.getFirst();
            // Replies carry the request code plus 0x80. For example, PEN_INFO has code 0x18, so a
            // 0x98 packet answers it: the timeout is cancelled, the head removed, and the next
            // request written 1 ms later.
            if ((packageType - 0X80) == Integer.parseInt(sendCmd.substring(2, 4), 16)) {
                response = true;
                mHandle.removeMessages(MSG_TIME_200);
                withResponseCmdList.remove();

                if (withResponseCmdList != null && withResponseCmdList.size() > 0) {
                    String first = withResponseCmdList.getFirst();

                    Message message = Message.obtain();
                    message.what = MSG_WRITE_EXECUTE_WITH_RESPONSE;
                    message.obj = first;
                    mHandle.sendMessageDelayed(message, 1);
                }
            } else {
                // An unrelated packet, such as a coordinate batch, marks the head as unanswered,
                // so a pending timeout will resend it.
                response = false;
            }
        }


        switch (packageType) {
            case 0x80://笔进入升级模式
                handlePenIAP(data);
                break;
            case 0x82://写入固件结果
                handlePenWriteResult(data);
                break;
            case 0x83://笔端重启结果
                handlePenReStart(data);
                break;
            case 0x88://boot或应用程序位置
                handleAppLocation(data);
                break;
            case 0x8F://设置笔名
                handlePenNameValue(data);
                break;
            case 0x90://悬浮坐标
                handHoverCoordData(data);
                // A hover coordinate counts as confirming hover mode only when the answered
                // request was SET_HOVER_MODE.
                if (SET_HOVER_MODE.equalsIgnoreCase(sendCmd)) {
                    mPenCoordinateMode = 4;
                }
                break;
            case 0x91://比对密码 返回错误码
                handPasswordData(data);
                break;
            case 0x92://返回存储坐标或者实时坐标 取决于之前打开获取坐标方式
                Log.d(TAG, "handleBLEData: 92:" + sendCmd);
                // The mode comes from which command the reply answers, not from the packet
                // contents. Start and storage set the offline total from the last pen-info length
                // so progress can be tracked; stop and realtime set it to 0.
                if (sendCmd != null) {
                    if (sendCmd.equalsIgnoreCase(STOP_RECEIVE_MODE)) {
                        mPenCoordinateMode = 0;
                        offLineDateCurrentSize = 0;
                        offLineDataAllSize = 0;
                    } else if (sendCmd.equalsIgnoreCase(START_RECEIVE_MODE)) {
                        mPenCoordinateMode = 1;

                        offLineDateCurrentSize = 0;
                        offLineDataAllSize = offLineDataLength;
                    } else if (sendCmd.equalsIgnoreCase(RECEIVE_STORAGE_MODE)) {
                        mPenCoordinateMode = 2;
                        offLineDateCurrentSize = 0;
                        offLineDataAllSize = offLineDataLength;
                    } else if (sendCmd.equalsIgnoreCase(RECEIVE_REALTIME_MODE)) {
                        mPenCoordinateMode = 3;
                        offLineDateCurrentSize = 0;
                        offLineDataAllSize = 0;
                    }
                }
                // Every mode reply also resets sequence tracking and stream state, so numbering
                // starts again with the next packet.
                handStanderCoorData(data);
                break;
            case 0x94://笔同步码
                handPenSyncNumData(data);
                break;
            case 0x95://返回笔的时间
                handGetPenRTC(data);
                break;
            case 0x96://返回笔设置时间的结果
                handSetPenRTCResult(data);
                break;
            case 0x97://响应清除存储
                handDelectMemoryResult(data);
                break;
            case 0x98://返回笔的信息
                handPenInfoData(data);
                break;
            case 0x99://修改笔名成功
                Log.d(TAG, "handleBLEData: ");

                // Answers SET_PEN_NAME_CONFIRM; mChangeNameCallback must have been set by
                // setPenName before this reply arrives.
                mChangeNameCallback.onChangeNameCallback(1, "修改名字成功请重启笔");
                break;
            case 0x9A://设置关机时间
                handSetPenOfftimeData(data);
                break;
            case 0x9B://获取关机时间
                handGetPenOfftimeData(data);
                break;
            case 0x9C://活动上报
                handleActiveReport(data);
                break;
            case 0x9F://返回批量坐标数据
            case 0xDF://返回批量坐标数据并需要应答
                handleCoordDataV2(data);
                break;
            case 0xC2://check sum校验
                handlePenExpert(data);
                break;
        }

    }

    private void handHoverCoordData(byte[] data) {
    }

    /**
     * Needs at least 18 bytes. Bytes from index 3 up to the byte before the CRC are read as
     * characters one per byte. An 18-byte packet therefore gives a 14-character sync number.
     */
    private void handPenSyncNumData(byte[] data) {

        int length = data.length;

        if (length < 18) {
            BleLog.d("ignore handDelectMemoryResult payDataLength<18");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int index = 3; index < length - 1; index++) {
            int charCode = data[index] & 0xff;
            builder.append((char) charCode);
        }
        this.mPenSyncNum = builder.toString();
        BleLog.d("handPenSyncNumData: " + this.mPenSyncNum);
    }

    /**
     * 笔端主动上报
     */
    private void handleActiveReport(byte[] data) {
        synchronized (this) {
            int length = data.length;
            //cmd+type+header+crc
            if (length < data[2] + 4) {
                BleLog.d("ignore handleActiveReport payloadDataLength<payloadLength+4");
                return;
            }
            int readType = data[3];

            switch (readType) {
                case 0x01:

                    BleLog.d("handleActiveReport: 设备启动");

                    break;
                case 0x04:
                    //蓝牙断开
                    BleLog.d("handleActiveReport: 断开蓝牙连接");
                    disconnect(mBleDevice);

                    break;
                case 0x05:
                    mBlePenStreamCallback.onWarnActiveReport(5);

                    break;
                case 0x08:
                    mBlePenStreamCallback.onWarnActiveReport(8);

                    break;

            }


        }
    }

    /**
     * Checksum reply to a firmware block. It first cancels pending 0242 rewrites so the block is
     * not sent again on the timer. Byte 3 either marks the block complete or names the package
     * number to resume from. Every command from the first one whose fourth byte (hex characters
     * 6-8) equals that number to the end of the block is queued again on cmdList.
     */
    private synchronized void handlePenExpert(byte[] data) {
        mHandle.removeMessages(MSG_REWRITE_2000_42);
        int length = data.length;
        if (length < 5) {
            BleLog.d("ignore handlePenExpert payloadDataLength<5");
            return;
        }


        int result = data[3];
        expertNum = result & 0xff;

        if (packageCurrentItem < mPackageList.size() - 1) {
            //非最后一包


            SparseArray<String> spareCmdList = mPackageList.get(packageCurrentItem);
            int size = spareCmdList.size();

            // A block other than the last counts as complete when byte 3 is 5 or 0x85; the next
            // block waits for the 0x82 write result.
            if (5 == expertNum || expertNum == 0x85) {
                //包完整
            } else {
                //包不完整，找到起始
                int position = -1;
                for (int index = 0; index < size; index++) {
                    String singleCMD = spareCmdList.get(index);
                    int packageNum = Integer.parseInt(singleCMD.substring(6, 8), 16) & 0xff;
                    if (expertNum == packageNum) {
                        position = index;
                        break;
                    }
                }

                //找到起始，从起始开始全部重发
                if (position != -1) {
                    for (int index = position; index < size; index++) {
                        String singleCMD = spareCmdList.get(index);
                        Message message = Message.obtain();
                        message.obj = singleCMD;
                        message.what = MSG_WRITE_ADD;
                        Log.d(TAG, "handlePenExpert:reAdd message" + message);
                        mHandle.sendMessageDelayed(message, 1);
                    }
                }

            }


        } else if (packageCurrentItem == mPackageList.size() - 1) {
            //最后一包
            SparseArray<String> spareCmdList = mPackageList.get(packageCurrentItem);
            int size = spareCmdList.size();
            // The last block uses a different completion value: block size plus 5. A final block
            // of 3 commands is complete at 8; any other value is looked up as a package number.
            if (expertNum == size + 5) {
                //包完整
            } else {
                //找到起始，从起始开始全部重发
                int position = -1;
                for (int index = 0; index < size; index++) {
                    String singleCMD = spareCmdList.get(index);
                    int packageNum = Integer.parseInt(singleCMD.substring(6, 8), 16) & 0xff;
                    if (expertNum == packageNum) {
                        position = index;
                        break;
                    }
                }
                if (position != -1) {
                    for (int index = position; index < size; index++) {
                        String singleCMD = spareCmdList.get(index);
                        Message message = Message.obtain();
                        message.obj = singleCMD;
                        message.what = MSG_WRITE_ADD;
                        Log.d(TAG, "handlePenExpert:reAdd message" + singleCMD);
                        mHandle.sendMessageDelayed(message, 1);
                    }
                }

            }
        }

    }

    /**
     * Reply to CLRAR_MEMORY_CACHE. Stored data is gone, so offline progress is zeroed and new
     * points are no longer marked offline.
     */
    private void handDelectMemoryResult(byte[] data) {
        int length = data.length;
        if (length < data[2] + 4) {
            BleLog.d("ignore handDelectMemoryResult payloadDataLength<payloadLength+4");
            return;
        }
        offLineDataAllSize = 0;
        offLineDateCurrentSize = 0;
        isOfflineData = false;
    }

    /**
     * Decodes 0x98 pen info. Byte 2 (payload length) picks the start offset: 10 gives 3, 12 gives
     * 5, any other value gives 0. Ten bytes must then be present: battery, memory, a 4-byte
     * little-endian offline length, two software version bytes and two hardware version bytes.
     */
    private synchronized void handPenInfoData(byte[] data) {
        int length = data.length;
        //cmd+type+header+crc
        if (length < data[2] + 4) {
            BleLog.d("ignore handleActiveReport payloadDataLength<payloadLength+4");
            return;
        }
        int selectNum;
        int version = data[2];
        if (version == 10) {
            selectNum = 3;
        } else if (version == 12) {
            selectNum = 5;
        } else {
            selectNum = 0;
        }

        BleLog.d("handPenInfoData: " + HexUtil.formatHexString(data, true));
        if (!hasBytes(data, selectNum, 10)) {
            BleLog.d("ignore handPenInfoData payloadDataLength too short");
            return;
        }
        // Masked to 0-255, so only values above 100 are replaced with 0.
        int batteryNum = data[selectNum++] & 0xff;
        if (batteryNum > 100 || batteryNum < 0) {
            batteryNum = 0;
        }
        int memoryNum = data[selectNum++] & 0xff;
        offLineDataLength = 0;
        offLineDataLength |= (data[selectNum++] & 0xff);
        offLineDataLength |= ((data[selectNum++] & 0xff) << 8);
        offLineDataLength |= ((data[selectNum++] & 0xff) << 16);
        offLineDataLength |= ((data[selectNum++] & 0xff) << 24);


        // The version bytes hold, in order, a low-nibble and high-nibble pair and then a major
        // byte. For example 0x68, 0x02 gives "2.6.8" and calSoftVersion "268". Hardware version
        // uses the same layout.
        int minVersion = (data[selectNum] & 0xf0);
        minVersion = minVersion >> 4;
        int maxVersion = data[selectNum++] & 0xf;
        int firstVersion = data[selectNum++] & 0xff;
        mSoftVersion = firstVersion + "." + minVersion + "." + maxVersion;

        String calSoftVersion = firstVersion + "" + minVersion + "" + maxVersion;
        int minHVersion = (data[selectNum] & 0xf0);
        minHVersion = minHVersion >> 4;
        int maxHVersion = data[selectNum++] & 0xf;
        int firstHVersion = data[selectNum] & 0xff;
        mHardVersion = firstHVersion + "." + minHVersion + "." + maxHVersion;


        // A pen in boot mode has no usable storage figures, so memory and offline length are
        // reported as -1 and the version is prefixed "boot-". checkVersion removes that prefix.
        if (reBootConnect) {
            offLineDataLength = -1;
            mSoftVersion = "boot-" + mSoftVersion;
            memoryNum = -1;
        } else {
            // Only on the first info reply of a connection. The first six characters of the device
            // name, or the default model string when the name is null, are checked for that model.
            // The digit string is then compared with 286: "2.7.9" gives 279 and warning 10,
            // "2.8.6" gives 286 and warning 9.
            if (firstGetPeninfo) {
                String bleName = mBleDevice.getName();
                String subVersion = "TD-603";
                if (bleName != null) {
                    subVersion = bleName.subSequence(0, 6).toString();
                    Log.d(TAG, "checkVersion: " + subVersion);
                }
                if (subVersion.contains("TD-603")) {
                    int integer = Integer.valueOf(calSoftVersion);
                    if (integer >= Integer.valueOf("286"))//2.8.6及以上的TD-603上报9
                    {
                        mBlePenStreamCallback.onWarnActiveReport(9);
                    } else {
                        mBlePenStreamCallback.onWarnActiveReport(10);
                    }

                }


            }

        }

        // Sent on every info reply, including the ones requested by startReceiveStroke and
        // receiveStorageMode. mPenSyncNum may still be null if the 0x94 reply has not come yet.
        mBlePenStreamCallback.onNewSession(mHardVersion, mSoftVersion, mPenSyncNum);
        mBlePenStreamCallback.onRemainBatteryAndMemory(batteryNum, memoryNum, offLineDataLength);
        BleLog.d("handPenInfoData: mHardVersion-->" + mHardVersion + "   mSoftVersion：" + mSoftVersion + "    mPenSyncNum：" + mPenSyncNum);
        BleLog.d("handPenInfoData: batteryNum-->" + batteryNum + "   memoryNum" + memoryNum + "    offLineDataLength" + offLineDataLength);

        firstGetPeninfo = false;

    }

    /**
     * Handles 0x91 replies. Byte 3 selects the operation (8 verify, 9 change, 0xa reset, 0x13
     * coordinate mode) and byte 4 its result or step. Each branch calls the callback stored by the
     * matching public method, which must have been called first.
     */
    private void handPasswordData(byte[] data) {
        int length = data.length;
        int dataType = data[3] & 0xff;

        if (dataType == 0x8) {
            //比对密码
            int getOperation = data[4] & 0xff;
            // Step one of verification. The pen sends an encrypted random number. It is decrypted
            // with a TDES key derived from the stored password and the sync number, and returned
            // through verifyPassword(byte[]); the pen answers that with operation 8, step 1.
            if (getOperation == 0) {
                //笔端返回加密的随机数
                String tmp = HexUtil.formatHexString(HexUtil.subBytes(data, 5, 8));

                String subDesKey = SHA256Util.getTDESKey(mDecrypt, mPenSyncNum);
                Log.d(TAG, "handPasswordData: formatHexString:" + tmp);

                byte[] decrypt = DESedeCoder.decrypt(HexUtil.hexStringToBytes(tmp), HexUtil.hexStringToBytes(subDesKey));
                Log.d(TAG, "handPasswordData: randomNum:" + HexUtil.formatHexString(decrypt));

                verifyPassword(decrypt);

            } else if (getOperation == 1) {
                //验证结果
                int param = data[5] & 0xff;
                if (param == 0) {
                    mBlePenVerifyPasswordCallback.onVerifyPassword(param, "验证密码成功");
                } else if (param == 1) {
                    mBlePenVerifyPasswordCallback.onVerifyPassword(param, "验证密码失败");
                }

            }
        } else if (dataType == 0x9) {
            //修改密码
            int getOperation = data[4] & 0xff;
            if (getOperation == 0) {
                mBlePenChangePasswordCallback.onChangePassword(getOperation, "修改密码成功");
            } else if (getOperation == 1) {
                mBlePenChangePasswordCallback.onChangePassword(getOperation, "修改密码失败");
            }

        } else if (dataType == 0xa) {
            int getOperation = data[4] & 0xff;
            //重置密码
            if (getOperation == 0) {
                mBlePenResetPasswordCallback.onResetPassword(getOperation, "重置密码成功");
            } else if (getOperation == 1) {
                mBlePenResetPasswordCallback.onResetPassword(getOperation, "重置密码失败");
            }

        } else if (dataType == 0x13) {
            //请求坐标模式回调
            int getOperation = data[4] & 0xff;
            if (getOperation == 0) {
                mBlePenCoordModeCallback.onPenCooordMode(getOperation, "停止接收坐标");
            } else if (getOperation == 1) {
                mBlePenCoordModeCallback.onPenCooordMode(getOperation, "开始接收坐标");
            } else if (getOperation == 2) {
                mBlePenCoordModeCallback.onPenCooordMode(getOperation, "接收存储模式");
            } else if (getOperation == 3) {
                mBlePenCoordModeCallback.onPenCooordMode(getOperation, "接收实时模式");
            } else if (getOperation == 4) {
                mBlePenCoordModeCallback.onPenCooordMode(getOperation, "悬浮模式");
            }

        }
    }

    /**
     * 处理批量坐标数据（9F/DF），按包序号检查丢包并按序解析
     */
    private synchronized void handleCoordDataV2(byte[] data) {
        BleLog.d("handleCoordDataV2: " + HexUtil.formatHexString(data, true));

        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
        }
        int length = data.length;
        //cmd+type+header+crc
        if (length < ((data[2]) & 0xff) + 4) {
            BleLog.d("ignore handleCoordDataV2 payloadDataLength<payloadLength+4");
            return;
        }

        int packageHeader = (data[3] & 0xff);
        int currentPackageNum = packageHeader >> 3;

        // A repeat of the last accepted number is not parsed again. A repeated 0xDF still gets a
        // fresh acknowledgement, because the pen is asking again.
        if (mPackageNum == currentPackageNum) {
            BleLog.d("ignore handleCoordDataV2 mPackageNum == packageNum  重复询问" + currentPackageNum);
            if ((data[1] & 0xff) == 0xDF) {
                handleResponseData();
            }
            return;
        } else if (mPackageNum == -1) {
            if (currentPackageNum == 0) {
                mPackageNum = 31;
            } else {
                mPackageNum = (currentPackageNum - 1) & 31;
            }
        }

        int startNum = (mPackageNum + 1) % 32;
        int endNum = currentPackageNum;

        //当前包序号比之前序号小的情况
        if (startNum < mPackageNum) {
            endNum = currentPackageNum + 32;
        }

        // Gaps are only recorded outside hover mode and within 16 numbers of the expected one.
        // Example: last 5, current 8 gives start 6, end 8, so 6 and 7 are added to the lost list
        // and the last number becomes 8.
        if (!hoverMode && (startNum <= endNum) && (currentPackageNum <= startNum + 16)) {
            if (startNum != currentPackageNum) {
                //记录缺失的包序号
                for (int index = startNum; index < endNum; index++) {
                    int restoreStartNum = index % 32;
                    if (!concurrentLostNumLinkedQueue.contains(restoreStartNum)) {
                        concurrentLostNumLinkedQueue.add(restoreStartNum);
                        Log.d(TAG, "handleCoordDataV2: lost add" + restoreStartNum);

                        Iterator<Integer> iterator = concurrentLostNumLinkedQueue.iterator();
                        while (iterator.hasNext()) {
                            Integer next = iterator.next();
                            Log.d(TAG, "handleCoordDataV2: lost list " + next);
                        }
                    }
                }
            }
            mPackageNum = currentPackageNum;
        }


        // mPackageNum is set before acknowledging because handleResponseData announces mPackageNum
        // + 1 as the next expected number.
        if ((data[1] & 0xff) == 0xDF) {
            mPackageNum = currentPackageNum;
            handleResponseData();
        }

        // With no gaps, each packet is parsed as it comes and the expected number becomes its
        // successor.
        if (concurrentLostNumLinkedQueue.isEmpty()) {
            handleCoordDataV2Analyze(data);
            mExpertAnalyzeNum = (currentPackageNum + 1) & 31;
        } else {
            // Continuing the example: 8 waits in the buffer while 6 is expected. When 6 arrives it
            // is parsed and removed from the lost list, and 7 becomes expected; the buffered head
            // 8 does not match yet. When 7 arrives, 7 is parsed, then 8 is drained from the
            // buffer, and 9 is expected.
            if (currentPackageNum == mExpertAnalyzeNum) {
                Log.d(TAG, "handleCoordDataV2: packageNum-->" + currentPackageNum + "      mExpertAnalyzeNum-->" + mExpertAnalyzeNum);
                handleCoordDataV2Analyze(data);
                if (concurrentLostNumLinkedQueue.contains(currentPackageNum)) {
                    concurrentLostNumLinkedQueue.remove(currentPackageNum);
                    Log.d(TAG, "handleCoordDataV2:   lost list remove  mExpertAnalyzeNum-->" + mExpertAnalyzeNum);
                }
                mExpertAnalyzeNum = (mExpertAnalyzeNum + 1) & 31;
                byte[] startByte = concurrentDataLinkedQueue.peek();
                if (startByte != null) {
                    int head = startByte[3];
                    head = head & 0xFF;
                    int peekNum = head >> 3;
                    while (mExpertAnalyzeNum == peekNum) {
                        handleCoordDataV2Analyze(startByte);
                        concurrentDataLinkedQueue.poll();
                        Log.d(TAG, "handleCoordDataV2: concurrentLostNumLinkedQueue.poll() mExpertAnalyzeNum:" + mExpertAnalyzeNum);
                        mExpertAnalyzeNum = (mExpertAnalyzeNum + 1) & 31;
                        startByte = concurrentDataLinkedQueue.peek();
                        if (startByte != null) {
                            head = startByte[3];
                            head = head & 0xFF;
                            peekNum = head >> 3;
                        } else {
                            break;
                        }

                    }

                }


            } else {
                concurrentDataLinkedQueue.offer(data);
                Log.d(TAG, "handleCoordDataV2: concurrentDataLinkedQueue.offer 存储  " + mPackageNum);
            }

        }


    }

    /**
     * Builds the acknowledgement queued on cmdList: SET_PAG_NUM, a count byte (lost entries + 1,
     * masked to 5 bits), the next expected number, each lost number, and a CRC8 over all of these.
     * For last 8 with 6 and 7 lost, the body is 021F 03 09 06 07 followed by the CRC byte.
     */
    private void handleResponseData() {
        Message message1 = Message.obtain();
        message1.what = MSG_WRITE_ADD;
        StringBuilder arrayList = new StringBuilder();
        String startNumHex = Integer.toHexString(((mPackageNum + 1) & 0x1F));
        if (startNumHex.length() == 1) {
            startNumHex = "0" + startNumHex;
        }
        CrcCalculator crcCalculator = new CrcCalculator(CrcConstants.CRC8);
        String reset;
        if (concurrentLostNumLinkedQueue != null) {
            int lostNum = (byte) (concurrentLostNumLinkedQueue.size() + 1);
            lostNum = lostNum & 0x1F;
            String lostNumHex = Integer.toHexString(lostNum);
            if (lostNumHex.length() == 1) {
                lostNumHex = "0" + lostNumHex;
            }

            arrayList.append(SET_PAG_NUM);
            arrayList.append(lostNumHex);
            arrayList.append(startNumHex);
            for (Integer lostCurrentNum :
                    concurrentLostNumLinkedQueue) {
                lostCurrentNum = lostCurrentNum & 0x1F;
                String lostNumElementHex = Integer.toHexString(lostCurrentNum);
                if (lostNumElementHex.length() == 1) {
                    lostNumElementHex = "0" + lostNumElementHex;
                }
                arrayList.append(lostNumElementHex);
            }


            byte[] bytes = HexUtil.hexStringToBytes(arrayList.toString());
            long crcDecimal = crcCalculator.compute(bytes, 0, bytes.length);
            reset = Long.toHexString(crcDecimal);
            if (reset.length() == 1) {
                reset = "0" + reset;
            }

        } else {
            int lostNum = 1;
            String lostNumHex = Integer.toHexString(lostNum);
            if (lostNumHex.length() == 1) {
                lostNumHex = "0" + lostNumHex;
            }

            arrayList.append(SET_PAG_NUM);
            arrayList.append(lostNumHex);
            arrayList.append(startNumHex);
            byte[] bytes = HexUtil.hexStringToBytes(arrayList.toString());
            long crcDecimal = crcCalculator.compute(bytes, 0, bytes.length);
            reset = Long.toHexString(crcDecimal);
            if (reset.length() == 1) {
                reset = "0" + reset;
            }

        }
        arrayList.append(reset);
        String arrayHexList = arrayList.toString();

        message1.obj = arrayHexList;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message1, 1);

    }

    /**
     * 解析所有坐标数据
     */
    private void handleCoordDataV2Analyze(byte[] data) {

        synchronized (this) {
            int length = data[2] & 0xFF;
            Log.d(TAG, "handleCoordDataV2:mPackageNum--->" + mPackageNum);
            for (int selectNum = 3; selectNum < length + 3; ) {
                //selectNum指向记录的标志字节，readNum指向记录的数据
                int readNum = selectNum + 1;
                // Offline progress advances 8 per record while a start or storage stream is
                // counting. Once the running total passes the announced size, both counters return
                // to 0 and points stop being flagged offline.
                if (offLineDataAllSize > 0 && !hoverMode && (mPenCoordinateMode == 1 || mPenCoordinateMode == 2)) {
                    offLineDateCurrentSize += 8;
                    BleLog.d("handleCoordDataV2 size: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                    isOfflineData = offLineDateCurrentSize <= offLineDataAllSize;
                    if (!isOfflineData) {
                        offLineDataAllSize = 0;
                        offLineDateCurrentSize = 0;
                    }

                }
                int flag = data[selectNum] & 0XFF;
                int type = flag & 0x07;
                switch (type) {

                    // Pen-down header of 8 bytes: stroke number, frame number, an offset in 4 ms
                    // units, and 4 little-endian bytes of seconds since BASE_TIME_LONG. Example:
                    // 100 s with offset 5 gives 100020 ms after the base. A status-0 callback at
                    // 0,0 follows.
                    case 1:
                        if (!hasBytes(data, readNum, 7)) {
                            return;
                        }
                        strokeNum = data[readNum++] & 0XFF;
                        mFrameNum = data[readNum++] & 0XFF;
                        int offsetTime = data[readNum++] & 0XFF;

                        long duration = (data[readNum++]) & 0xFF;
                        long timeStr = 0;
                        timeStr |= duration;
                        duration = (data[readNum++]) & 0xFF;
                        timeStr |= (duration << 8);
                        duration = (data[readNum++]) & 0xFF;
                        timeStr |= (duration << 16);
                        duration = (data[readNum++]) & 0xFF;
                        timeStr |= (duration << 24);
                        timeLong = timeStr * 1000;
                        offsetTime = offsetTime * 4;
                        timeLong = timeLong + offsetTime;
                        String formatTime;
                        try {
                            // If the base string fails to parse, timeLong keeps the raw offset and
                            // is still used by the callback that follows.
                            timeLong = simpleDateFormat.parse(BASE_TIME_LONG).getTime() + timeLong;
                            formatTime = simpleDateFormat.format(new Date(timeLong));
                            BleLog.d("handleCoordDataV2 size01 penDown strokeNum--->" + strokeNum + "    formatTime" + formatTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        isPenDown = true;
                        CoordinateInfo coordinateInfo = new CoordinateInfo(mPenCoordinateMode, 0, pageAddres, 0, 0, 0, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                        mBlePenStreamCallback.onCoordDraw(coordinateInfo);

                        selectNum += 8;
                        break;
                    // Emits the last decoded point with status 0xFFFFFFE8 and skips this record's
                    // 3 bytes without reading them.
                    case 2:
                        coordinateInfo = new CoordinateInfo(mPenCoordinateMode, 0xFFFFFFE8, pageAddres, mX, mY, mForceNum, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                        mBlePenStreamCallback.onCoordDraw(coordinateInfo);

                        selectNum += 3;
                        break;
                    // Page record of 8 bytes. Four 12-bit numbers are built from the seven data
                    // bytes and joined with dots. For instance, page bytes 0x34, 0x12 give the
                    // first number 0x234 = 564.
                    case 3:
                        if (!hasBytes(data, readNum, 7)) {
                            return;
                        }
                        byte mPageIdle0 = data[readNum++];
                        byte mPageIdle1 = data[readNum++];
                        byte mPageIdle2 = data[readNum++];
                        byte mPageIdle3 = data[readNum++];
                        byte mPageIdle4 = data[readNum++];
                        byte mPage0 = data[readNum++];
                        byte mPage1 = data[readNum++];

                        int a1 = ((mPageIdle1 & 0xF0) >> 4) + ((mPageIdle2 & 0xFF) << 4);
                        int a2 = (mPageIdle0 & 0xFF) + ((mPageIdle1 & 0x0F) << 8);

                        int b0 = ((mPage1 & 0x0F) << 8) + (mPage0 & 0xFF);
                        int b1 = ((mPageIdle4 & 0x0F) << 8) + (mPageIdle3 & 0xFF);
                        pageAddres = String.format("%s.%s.%s.%s", String.valueOf(b0), String.valueOf(b1), String.valueOf(a1), String.valueOf(a2));
                        selectNum += 8;
                        break;
                    // Absolute points, 6 bytes each after the flag. Two bytes hold a 10-bit force
                    // (low byte plus the low 2 bits of the next) and a 6-bit time step in 4 ms
                    // units. Then come little-endian 16-bit X and Y: bytes 0x10, 0x02 give X =
                    // 528.
                    case 4:

                        int forceLength = (data[selectNum] >> 3) & 0X1F;
                        if (selectNum == 3) {
                            //包中第一条记录
                            forceLength = 1;
                        }

                        for (int index = 0; index < forceLength; index++) {
                            if (!hasBytes(data, readNum, 6)) {
                                return;
                            }
                            // The cursor moves 7 for the first entry because it also covers the
                            // flag byte; each following entry moves 6 and advances offline
                            // progress separately.
                            if (index == 0) {
                                //第一条含标志字节
                                selectNum = selectNum + 7;
                            } else {
                                selectNum = selectNum + 6;
                                if (offLineDataAllSize > 0 && !hoverMode && (mPenCoordinateMode == 1 || mPenCoordinateMode == 2)) {
                                    offLineDateCurrentSize += 8;
                                    isOfflineData = offLineDateCurrentSize <= offLineDataAllSize;
                                    if (!isOfflineData) {
                                        offLineDataAllSize = 0;
                                        offLineDateCurrentSize = 0;
                                    }
                                }
                            }

                            int bit0 = data[readNum++] & 0XFF;
                            int bit1 = data[readNum++] & 0XFF;
                            int offsetT = (bit1 >> 2) & 0X3F;
                            int forceL = bit1 & 0x03;
                            mForceNum = (forceL << 8) + bit0;
                            byte byte0 = data[readNum++];
                            byte byte1 = data[readNum++];
                            byte byte2 = data[readNum++];
                            byte byte3 = data[readNum++];
                            ByteBuffer byteBuffer = ByteBuffer.allocate(8);
                            byteBuffer.put(byte1).put(byte0).put(byte3).put(byte2);
                            mX = byteBuffer.getShort(0) & 0XFFFF;
                            mY = byteBuffer.getShort(2) & 0XFFFF;

                            timeLong = timeLong + offsetT * 4;
                            formatTime = simpleDateFormat.format(new Date(timeLong));

                            BleLog.d("handleCoordDataV2   x=" + mX + "   y=" + mY + "    strokeNum===" + strokeNum + "   mForceNum===" + mForceNum + " formatTime" + formatTime);

                            //0:落笔 1:移动
                            int penStatus = 1;
                            if (!isPenDown && !hoverMode) {
                                penStatus = 0;
                                isPenDown = true;
                            }

                            coordinateInfo = new CoordinateInfo(mPenCoordinateMode, penStatus, pageAddres, mX, mY, mForceNum, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                            mBlePenStreamCallback.onCoordDraw(coordinateInfo);

                        }

                        break;

                    // Decode-error entries, 2 bytes each: an error code and a time step in 4 ms
                    // units. They only advance timeLong and are logged; no point is emitted.
                    case 5:
                        int xOrYLength = (data[selectNum] >> 3) & 0X1F;
                        if (selectNum == 3) {
                            //包中第一条记录
                            xOrYLength = 1;
                        }

                        for (int index = 0; index < xOrYLength; index++) {
                            if (!hasBytes(data, readNum, 2)) {
                                return;
                            }
                            String errorString = "";
                            if (index == 0) {
                                //第一条含标志字节
                                selectNum = selectNum + 3;
                            } else {
                                selectNum = selectNum + 2;
                                if (offLineDataAllSize > 0 && !hoverMode && (mPenCoordinateMode == 1 || mPenCoordinateMode == 2)) {
                                    offLineDateCurrentSize += 8;
                                    isOfflineData = offLineDateCurrentSize <= offLineDataAllSize;
                                    if (!isOfflineData) {
                                        offLineDataAllSize = 0;
                                    }
                                }
                            }


                            byte byte0 = data[readNum++];
                            switch (byte0) {
                                case 1:
                                    errorString = "解码失败(0)";
                                    break;
                                case 2:
                                    errorString = "解码错误(非0)";
                                    break;
                                case 5:
                                    errorString = "非点阵纸";
                                    break;
                            }
                            int offsetT = data[readNum++] & 0XFF;
                            timeLong = timeLong + offsetT * 4;
                            formatTime = simpleDateFormat.format(new Date(timeLong));

                            BleLog.d("handleCoordDataV2   errorMsg=" + errorString + "    strokeNum===" + strokeNum + " formatTime" + formatTime);


                        }
                        break;
                    // Relative points, 4 bytes each: the same force and time pair as absolute
                    // points, then signed byte deltas added to the last X and Y. With mX 528 and
                    // delta 0xFD (-3), X becomes 525.
                    case 6:


                        xOrYLength = (data[selectNum] >> 3) & 0X1F;
                        if (selectNum == 3) {
                            //包中第一条记录
                            xOrYLength = 1;
                        }

                        for (int index = 0; index < xOrYLength; index++) {
                            if (!hasBytes(data, readNum, 4)) {
                                return;
                            }
                            if (index == 0) {
                                //第一条含标志字节
                                selectNum = selectNum + 5;
                            } else {
                                selectNum = selectNum + 4;
                                if (offLineDataAllSize > 0 && !hoverMode && (mPenCoordinateMode == 1 || mPenCoordinateMode == 2)) {
                                    offLineDateCurrentSize += 8;
                                    isOfflineData = offLineDateCurrentSize <= offLineDataAllSize;
                                    if (!isOfflineData) {
                                        offLineDataAllSize = 0;
                                    }
                                }
                            }


                            int bit0 = data[readNum++] & 0XFF;
                            int bit1 = data[readNum++] & 0XFF;
                            int offsetT = (bit1 >> 2) & 0X3F;
                            int forceL = bit1 & 0x03;
                            mForceNum = (forceL << 8) + bit0;
                            timeLong = timeLong + offsetT * 4;
                            formatTime = simpleDateFormat.format(new Date(timeLong));

                            byte addressX = data[readNum++];
                            byte addressY = data[readNum++];
                            mX = mX + addressX;
                            mY = mY + addressY;
                            BleLog.d("handleCoordDataV2   x=" + mX + "   y=" + mY + "    strokeNum===" + strokeNum + "   mForceNum===" + mForceNum + " formatTime" + formatTime);

                            //0:落笔 1:移动
                            int penStatus = 1;
                            if (!isPenDown && !hoverMode) {
                                penStatus = 0;
                                isPenDown = true;
                            }

                            coordinateInfo = new CoordinateInfo(mPenCoordinateMode, penStatus, pageAddres, mX, mY, mForceNum, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                            mBlePenStreamCallback.onCoordDraw(coordinateInfo);


                        }

                        break;
                    // Pen-up, 6 bytes. The status-2 callback and the reset of isPenDown happen
                    // before the length check, so a truncated record still ends the stroke. The
                    // 16-bit little-endian count is added to mFrameNum modulo 256.
                    case 7:
                        //笔端抬起
                        coordinateInfo = new CoordinateInfo(mPenCoordinateMode, 2, pageAddres, 0, 0, 0, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                        mBlePenStreamCallback.onCoordDraw(coordinateInfo);
                        isPenDown = false;
                        if (!hasBytes(data, readNum, 5)) {
                            return;
                        }
                        byte byte0 = data[readNum++];
                        byte byte1 = data[readNum++];
                        byte byte05 = data[readNum++];
                        byte byte06 = data[readNum++];
                        byte byte07 = data[readNum++];


                        int frameNumFinal = 0;
                        frameNumFinal = (((byte0 & 0XFF) + ((byte1 & 0XFF) << 8)));
                        frameNumFinal = mFrameNum + frameNumFinal;
                        frameNumFinal = frameNumFinal & 0XFF;
                        mFrameNum = frameNumFinal;
                        selectNum += 6;
                        break;
                    // An unknown record type has unknown length, so the rest of the packet cannot
                    // be located and parsing stops.
                    default:
                        return;

                }

            }
        }


    }

    /**
     * True when count bytes starting at from fit inside data; callers check this before each
     * fixed-size read.
     */
    private static boolean hasBytes(byte[] data, int from, int count) {
        return from >= 0 && count >= 0 && from + count <= data.length;
    }

    /**
     * 0x82 result after a firmware block. A value of 6 writes the next block, or, after the last
     * block, asks the pen to restart. A value of 15 or a short packet fails the update and clears
     * both flags. Any other result leaves the update waiting.
     */
    private void handlePenWriteResult(byte[] data) {
        int length = data.length;

        if (length < 5) {
            BleLog.d("ignore handlePenWriteResult payloadDataLength<5");

            reBootConnect = false;
            disconnect(mBleDevice);
            mBleUpdateCallback.onUpdateFinished(4, "OTA升级失败");
            isUpdate = false;
            mBleGattCallback.onDisConnected(false, mBleDevice);
            return;
        }

        int result = data[3] & 0xff;

        if (result == 6) {
            if (mPackageList.size() - 1 == packageCurrentItem) {
                //最后一包写入成功 重启程序
                BleLog.d("updata last package restart application size:" + mPackageList.size() + "   packageCurrentItem:" + packageCurrentItem);
                packageCurrentItem++;

                mBleUpdateCallback.onUpdating(4, "4、笔端重启", 100);
                restartApplication();
            } else if (packageCurrentItem < mPackageList.size() - 1) {
                packageCurrentItem++;
                BleLog.d("updating  size:" + mPackageList.size() + "   packageCurrentItem:" + packageCurrentItem);
                writeFirmware(packageCurrentItem);
            }

        } else if (result == 15) {
            reBootConnect = false;
            disconnect(mBleDevice);
            mBleUpdateCallback.onUpdateFinished(4, "OTA升级失败");
            isUpdate = false;
            mBleGattCallback.onDisConnected(false, mBleDevice);

        }


    }

    /**
     * 0x83 restart result; the pen is disconnected either way. Result 6 reports success and, when
     * both are known, sends the pre-update version and sync number to FirmwareService. Any other
     * value reports failure.
     */
    private void handlePenReStart(byte[] data) {
        int length = data.length;

        if (length < 5) {
            BleLog.d("ignore handlePenReStart payloadDataLength<5");

            return;
        }

        int result = data[3] & 0xff;
        reBootConnect = false;
        disconnect(mBleDevice);
        if (result == 6) {
            BleLog.d("OTA升级成功");
            mBleUpdateCallback.onUpdateFinished(0, "OTA升级成功");
            isUpdate = false;
            reBootConnect = false;
            mBleGattCallback.onDisConnected(false, mBleDevice);

            if (!TextUtils.isEmpty(mSoftVersion) && !TextUtils.isEmpty(mPenSyncNum)) {
                FirmwareService.reportUpdateSuccess(mSoftVersion, mPenSyncNum);
            }

        } else {
            BleLog.d("OTA升级失败");
            mBleUpdateCallback.onUpdateFinished(4, "OTA升级失败");
            isUpdate = false;
            reBootConnect = false;
            mBleGattCallback.onDisConnected(false, mBleDevice);
        }

    }

    /**
     * SET_BOOT_INIT goes through the request queue; 0242 rewrite timers are only armed for cmdList
     * writes, not here.
     */
    private void setBootInit() {

        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = SET_BOOT_INIT;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }


    /**
     * Reports progress as block index * 100 / block count, so block 3 of 10 shows 30. It then
     * queues every command of the block on cmdList in index order; the write callback sends them
     * back to back.
     */
    private void writeFirmware(int currentItem) {

        if (mPackageList != null && mPackageList.size() > 0) {
            int size = mPackageList.size();
            mBleUpdateCallback.onUpdating(3, "3、写入固件信息:" + currentItem + "/" + size, (currentItem * 100) / size);
            BleLog.d("3、写入固件信息:" + currentItem + "/" + size);
            SparseArray<String> sparseArray = mPackageList.get(currentItem);
            if (sparseArray != null) {
                int size1 = sparseArray.size();

                for (int index = 0; index < size1; index++) {
                    String onePackageCMDList = sparseArray.get(index);
                    Message message = Message.obtain();
                    message.what = MSG_WRITE_ADD;
                    message.obj = onePackageCMDList;
                    if (mHandle != null)
                        mHandle.sendMessageDelayed(message, 1);
                }
            }
        }

    }


    /**
     * The 0x92 reply sets mode 3 and stops offline counting.
     */
    public void receiveRealtimeMode() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        Log.d(TAG, "receiveRealtimeMode: " + RECEIVE_REALTIME_MODE);
        message.obj = RECEIVE_REALTIME_MODE;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }

    /**
     * 接收存储模式
     */
    public void receiveStorageMode() {
        getPenInfo();

        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        Log.d(TAG, "receiveStorageMode: " + RECEIVE_STORAGE_MODE);
        message.obj = RECEIVE_STORAGE_MODE;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 100);
    }

    /**
     * 开始接收坐标
     */
    public void startReceiveStroke() {
        getPenInfo();

        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        Log.d(TAG, "startReceiveMode: " + START_RECEIVE_MODE);
        message.obj = START_RECEIVE_MODE;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 100);
    }

    /**
     * 停止接收坐标
     */
    public void stopReceiveStroke() {

        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        Log.d(TAG, "stopReceiveMode: " + STOP_RECEIVE_MODE);
        message.obj = STOP_RECEIVE_MODE;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }

    /**
     * 校验密码
     *
     * @param decrypt                      密码
     * @param blePenVerifyPasswordCallback callback
     */
    public void verifyPassword(String decrypt, BlePenVerifyPasswordCallback blePenVerifyPasswordCallback) {
        if (decrypt == null) {
            throw new IllegalArgumentException("decrypt can not be Null!");
        }
        if (blePenVerifyPasswordCallback == null) {
            throw new IllegalArgumentException("blePenVerifyPasswordCallback can not be Null!");
        }
        this.mBlePenVerifyPasswordCallback = blePenVerifyPasswordCallback;
        this.mDecrypt = decrypt;
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = SET_PEN_VERIFY;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }

    /**
     * The 0x9B reply goes to onPenTimeOrPenOffTime with type 2.
     */
    public void getPowerOffTime() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = GET_OFF_TIME;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }

    /**
     * Encodes the time as 2 little-endian bytes after SET_OFF_TIME and appends CRC8; only the low
     * 16 bits are kept. 300 becomes bytes 2C 01. The 0x9A result goes to penOffTimeoutCallback.
     */
    public void setPowerOffTime(int time, BlePenOffTimeoutCallback penOffTimeoutCallback) {
        this.mBlePenOffTimeoutCallback = penOffTimeoutCallback;
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        int calTime = time;
        byte[] arr = new byte[2];
        for (int i = 0; i < 2; i++) {
            arr[i] = new Integer(calTime & 0xff).byteValue();
            calTime = calTime >> 8;
        }
        String hexString = HexUtil.formatHexString(arr, false);

        CrcCalculator crcCalculator = new CrcCalculator(CrcConstants.CRC8);
        byte[] bytes = HexUtil.hexStringToBytes(SET_OFF_TIME + hexString);
        long crcDecimal = crcCalculator.compute(bytes, 0, bytes.length);
        String reset = Long.toHexString(crcDecimal);
        if (reset.length() == 1) {
            reset = "0" + reset;
        }
        String arrayHexList = SET_OFF_TIME + hexString + reset;
        message.obj = arrayHexList;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 30);
    }


    /**
     * 修改密码
     *
     * @param newPassword                  密码
     * @param blePenChangePasswordCallback callback
     */
    public void changePassword(String newPassword, BlePenChangePasswordCallback blePenChangePasswordCallback) {
        if (newPassword == null) {
            throw new IllegalArgumentException("newPassword can not be Null!");
        }
        if (blePenChangePasswordCallback == null) {
            throw new IllegalArgumentException("blePenChangePasswordCallback can not be Null!");
        }
        this.mBlePenChangePasswordCallback = blePenChangePasswordCallback;
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;

        String encryptData = newPassword;
        String defaultTDESKey = SHA256Util.getDefaultTDESKey();

        byte[] decrypt = DESedeCoder.encrypt(HexUtil.hexStringToBytes(encryptData), HexUtil.hexStringToBytes(defaultTDESKey));
        String randomNum = HexUtil.formatHexString(decrypt);

        CRC32 crc32 = new CRC32();
        crc32.update(HexUtil.hexStringToBytes(encryptData));
        long value = crc32.getValue();
        byte[] crc32Array = new byte[4];
        int size = 4;
        for (int i = 0; i < size; i++) {
            crc32Array[i] = (new Long((value & 0xff)).byteValue());
            value = value >> 8;
        }

        String crc32String = HexUtil.formatHexString(crc32Array, false);
        Log.d(TAG, "changePassword: crc32String   " + crc32String);

        CrcCalculator crcCalculator = new CrcCalculator(CrcConstants.CRC8);

        byte[] bytes = HexUtil.hexStringToBytes(SET_PEN_CHANGE_PASSWORD + randomNum + crc32String);
        long crcDecimal = crcCalculator.compute(bytes, 0, bytes.length);
        String reset = Long.toHexString(crcDecimal);
        if (reset.length() == 1) {
            reset = "0" + reset;
        }
        String arrayHexList = SET_PEN_CHANGE_PASSWORD + randomNum + crc32String + reset;
        message.obj = arrayHexList;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    /**
     * Returns SHA256Util.getTDESData for the given input and logs it.
     */
    public String encrypt(String data) {
        String tdesData = SHA256Util.getTDESData(data);
        Log.d(TAG, "encrypt: " + tdesData);
        return tdesData;
    }

    /**
     * Hex in, hex out, using the single-argument DESedeCoder.decrypt.
     */
    private String decrypt(String data) {
        byte[] dataBytes = HexUtil.hexStringToBytes(data);
        byte[] decrypt = DESedeCoder.decrypt(dataBytes);
        return HexUtil.encodeHexStr(decrypt);
    }


    /**
     * 重置密码
     *
     * @param blePenResetPasswordCallback callback
     */
    public void resetPassword(BlePenResetPasswordCallback blePenResetPasswordCallback) {
        if (blePenResetPasswordCallback == null) {
            throw new IllegalArgumentException("blePenResetPasswordCallback can not be Null!");
        }
        this.mBlePenResetPasswordCallback = blePenResetPasswordCallback;


        byte[] randomNumLong = SHA256Util.randomBinary();
        byte[] randomBinaryHex = SHA256Util.randomBinaryToHex(randomNumLong);
        String randomNumHex = HexUtil.formatHexString(randomBinaryHex);

        CRC32 crc32 = new CRC32();
        crc32.update(randomBinaryHex);
        long value = crc32.getValue();
        byte[] crc32Array = new byte[4];
        int size = 4;
        for (int i = 0; i < size; i++) {
            crc32Array[i] = (new Long((value & 0xff)).byteValue());
            value = value >> 8;
        }

        String crc32String = HexUtil.formatHexString(crc32Array, false);
        Log.d(TAG, "resetPassword: crcString   " + crc32String);
        byte[] encyptionDataHex = new byte[8];
        int randomHeight = 0;
        for (byte item : randomBinaryHex) {
            encyptionDataHex[randomHeight++] = item;
        }

        for (byte item : crc32Array) {
            encyptionDataHex[randomHeight++] = item;
        }

        String md5DecodeKey = mPenSyncNum;

        String sha256StrJava = SHA256Util.getSHA256StrJava(md5DecodeKey);

        byte[] sha256StrInHex = HexUtil.hexStringToBytes(sha256StrJava);
        int lenth = sha256StrInHex.length;
        Log.d(TAG, "resetPassword: sha256Bytes lenth  " + lenth);
        Log.d(TAG, "resetPassword: randomBinary lenth  " + randomNumLong.length);
        byte[] key = new byte[24];
        int index = 0;

        //按随机二进制位从sha256结果中取密钥字节
        for (int i = 0; i < lenth; i++) {
            if ((randomNumLong[lenth - i - 1]) == 1) {
                key[index++] = sha256StrInHex[i];

            }
        }

        for (int i = 0; i < 8; i++) {
            key[index++] = key[i];
        }

        Log.d(TAG, "resetPassword: encryptData  " + HexUtil.formatHexString(encyptionDataHex));

        byte[] encrypt = DESedeCoder.encrypt(encyptionDataHex, key);

        Log.d(TAG, "resetPassword: encrypt  " + encrypt.length);
        String encryptHexSrc = HexUtil.formatHexString(encrypt);
        Log.d(TAG, "resetPassword: " + encryptHexSrc);

        CrcCalculator crcCalculator = new CrcCalculator(CrcConstants.CRC8);
        byte[] bytes = HexUtil.hexStringToBytes(SET_PEN_RESET_PASSWORD + randomNumHex + encryptHexSrc);

        long crcDecimal = crcCalculator.compute(bytes, 0, bytes.length);
        String reset = Long.toHexString(crcDecimal);
        if (reset.length() == 1) {
            reset = "0" + reset;
        }

        String arrayHexList = SET_PEN_RESET_PASSWORD + randomNumHex + encryptHexSrc + reset;
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = arrayHexList;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    /**
     * Variant with a fixed random value; the CRC32 goes into plaintext positions 4-7. The key is
     * SHA-256 bytes at even indexes (16 of 32), then even indexes of the first half (8 more),
     * which fills 24 bytes exactly.
     */
    public void resetPassword1(BlePenResetPasswordCallback blePenResetPasswordCallback) {
        if (blePenResetPasswordCallback == null) {
            throw new IllegalArgumentException("blePenResetPasswordCallback can not be Null!");
        }
        this.mBlePenResetPasswordCallback = blePenResetPasswordCallback;


        byte[] randomNumLong = HexUtil.hexStringToBytes("55555555");
        byte[] randomBinaryHex = randomNumLong;
        String randomNumHex = HexUtil.formatHexString(randomBinaryHex);

        CRC32 crc32 = new CRC32();
        crc32.update(randomBinaryHex);
        long value = crc32.getValue();
        byte[] crc32Array = new byte[4];
        int size = 4;
        for (int i = 0; i < size; i++) {
            crc32Array[i] = (new Long((value & 0xff)).byteValue());
            value = value >> 8;
        }

        String crc32String = HexUtil.formatHexString(crc32Array, false);
        Log.d(TAG, "resetPassword: crcString   " + crc32String);
        byte[] encyptionDataHex = new byte[8];
        int randomHeight = 0;
        int crcHeight = 0;
        for (byte item : randomBinaryHex) {
            encyptionDataHex[randomHeight++] = item;
        }

        for (byte item : crc32Array) {
            encyptionDataHex[crcHeight++ + 4] = item;
        }

        byte[] sha256StrInHex = HexUtil.hexStringToBytes(SHA256Util.getSHA256StrJava(mPenSyncNum));
        byte[] key = new byte[24];
        int index = 0;

        for (int i = 0; i < sha256StrInHex.length; i++) {
            if ((i % 2) == 0) {
                key[index++] = sha256StrInHex[i];
            }
        }

        for (int i = 0; i < sha256StrInHex.length / 2; i++) {
            if ((i % 2) == 0) {
                key[index++] = sha256StrInHex[i];
            }
        }

        Log.d(TAG, "resetPassword: encryptData  " + HexUtil.formatHexString(encyptionDataHex));

        byte[] encrypt = DESedeCoder.encrypt(encyptionDataHex, key);

        Log.d(TAG, "resetPassword: encrypt  " + encrypt.length);
        String encryptHexSrc = HexUtil.formatHexString(encrypt);
        Log.d(TAG, "resetPassword: " + encryptHexSrc);

        CrcCalculator crcCalculator = new CrcCalculator(CrcConstants.CRC8);
        byte[] bytes = HexUtil.hexStringToBytes(SET_PEN_RESET_PASSWORD + randomNumHex + encryptHexSrc);


        long crcDecimal = crcCalculator.compute(bytes, 0, bytes.length);
        String reset = Long.toHexString(crcDecimal);
        if (reset.length() == 1) {
            reset = "0" + reset;
        }

        String arrayHexList = SET_PEN_RESET_PASSWORD + randomNumHex + encryptHexSrc + reset;
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = arrayHexList;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    /**
     * 清空离线数据
     */
    public void clearMemoryCache() {

        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = CLRAR_MEMORY_CACHE;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }

    }

    /**
     * The 0x95 reply is converted to epoch milliseconds and delivered with type 1.
     */
    public void getPenRTC() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = GET_PEN_RTC;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    /**
     * 手机更新笔的时间
     *
     * @param setTime 时间（毫秒）
     */
    public void setPenRTC(long setTime) {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;

        try {
            setTime = (setTime - simpleDateFormat.parse(BASE_TIME_LONG).getTime()) / 1000;
            setTime++;
            byte[] arr = new byte[4];
            int size = 4;
            for (int i = 0; i < size; i++) {
                arr[i] = new Long((setTime & 0xff)).byteValue();
                setTime = setTime >> 8;
            }
            String setTimeHex = HexUtil.formatHexString(arr, false);
            CrcCalculator crcCalculator = new CrcCalculator(CrcConstants.CRC8);
            byte[] bytes = HexUtil.hexStringToBytes(SET_PEN_RTC + setTimeHex);
            long crcDecimal = crcCalculator.compute(bytes, 0, bytes.length);
            String reset = Long.toHexString(crcDecimal);
            if (reset.length() == 1) {
                reset = "0" + reset;
            }
            String arrayHexList = SET_PEN_RTC + setTimeHex + reset;
            message.obj = arrayHexList;
            if (mHandle != null) {
                mHandle.sendMessageDelayed(message, 10);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取坐标模式
     */
    public void getPenCoordMode(BlePenCoordModeCallback blePenCoordModeCallback) {
        if (blePenCoordModeCallback == null) {
            throw new IllegalArgumentException("blePenCoordModeCallback can not be Null!");
        }
        this.mBlePenCoordModeCallback = blePenCoordModeCallback;

        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = GET_COORD_MODE;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }

    /**
     * Reads 4 little-endian seconds from byte 3 and adds them to the base epoch. It also
     * overwrites timeLong, which the coordinate parser uses as its running clock.
     */
    private void handGetPenRTC(byte[] data) {
        int length = data.length;
        //cmd+type+header+crc
        if (length < data[2] + 4) {
            BleLog.d("ignore handGetPenRTC payloadDataLength<payloadLength+4");
            return;
        }

        int selectNum = 3;
        long duration = (data[selectNum++]) & 0xFF;
        long timeStr = 0;
        timeStr |= duration;
        duration = (data[selectNum++]) & 0xFF;
        timeStr |= (duration << 8);
        duration = (data[selectNum++]) & 0xFF;
        timeStr |= (duration << 16);
        duration = (data[selectNum++]) & 0xFF;
        timeStr |= (duration << 24);
        timeLong = timeStr * 1000;
        try {
            timeLong = simpleDateFormat.parse(BASE_TIME_LONG).getTime() + timeLong;
            mBlePenStreamCallback.onPenTimeOrPenOffTime(1, timeLong);
            BleLog.d("handleCoordDataV1: get formatTime" + simpleDateFormat.format(new Date(timeLong)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes byte 3 unchanged to the off-timeout callback if one was set.
     */
    private void handSetPenOfftimeData(byte[] data) {
        int length = data.length;
        //cmd+type+header+crc
        if (length < 5) {
            BleLog.d("ignore handPenOfftimeData payDataLength<6");
            return;
        }
        int selectNum = 3;
        int resultCode = data[selectNum++] & 0xff;
        BleLog.d("handSetPenOfftimeData: resultCode" + resultCode);
        if (mBlePenOffTimeoutCallback != null) {
            mBlePenOffTimeoutCallback.onPenOffTimeout(resultCode);
        }
    }

    /**
     * Two little-endian bytes from byte 3: 0x2C, 0x01 gives 300.
     */
    private void handGetPenOfftimeData(byte[] data) {
        int length = data.length;
        //cmd+type+header+crc
        if (length < 6) {
            BleLog.d("ignore handGetPenOfftimeData payDataLength<6");
            return;
        }
        int selectNum = 3;
        int timeout_seconds_1 = data[selectNum++] & 0xff;
        int timeout_seconds_2 = data[selectNum++] & 0xff;
        long offtime = 0;
        offtime = timeout_seconds_1 + (timeout_seconds_2 << 8);
        Log.d(TAG, "handGetPenOfftimeData: " + offtime);
        if (mBlePenStreamCallback != null) {
            mBlePenStreamCallback.onPenTimeOrPenOffTime(2, offtime);
        }
    }

    private void handSetPenRTCResult(byte[] data) {
        int length = data.length;
        //cmd+type+header+crc
        if (length < data[2] + 4) {
            BleLog.d("ignore handSetPenRTCResult payloadDataLength<payloadLength+4");
            return;
        }

        int selectNum = 3;
        int flag = data[selectNum++] & 0XFF;
        if (flag == 0) {
            BleLog.d("handSetPenRTCResult: 设置时间成功");
        } else {
            BleLog.d("handSetPenRTCResult: 设置时间失败");

        }
    }

    /**
     * Runs on every 0x92 reply. It clears hover mode, the pen-down flag, the reboot flag and the
     * firmware block index, and replaces the sequence queues. The next coordinate packet therefore
     * starts numbering afresh with no gaps carried over.
     */
    private void handStanderCoorData(byte[] data) {

        //每次收到坐标模式回复都要重置状态
        hoverMode = false;
        isOfflineData = false;
        offLineDateCurrentSize = 0;
        isPenDown = false;
        mPackageNum = -1;
        reBootConnect = false;
        concurrentDataLinkedQueue = new ConcurrentLinkedQueue<>();
        concurrentLostNumLinkedQueue = new ConcurrentLinkedQueue<>();
        concurrentLostNumSendLinkedQueue = new ConcurrentLinkedQueue<>();
        packageCurrentItem = 0;
    }

    /**
     * The pen accepted SET_PEN_IAP and will restart into boot. The link is dropped after 1 s, the
     * saved MAC is reloaded, and a rescan starts after 3 s. That rescan leads to reconnect,
     * notify, a location reply of 1, and then firmware writing.
     */
    private void handlePenIAP(byte[] data) {
        int length = data.length;
        //cmd+type+header+crc
        if (length < 4) {
            BleLog.d("ignore handlePenIAP payloadDataLength<4");
            return;
        }

        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                disconnect(mBleDevice);
            }
        }, 1000);
        mBleDeviceKey = SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getContext()).getSP("bleDeviceKey");
        mBleDeviceMac = SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getContext()).getSP("bleDeviceMac");
        mHandle.removeMessages(MSG_SCAN_DELAY);
        mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 3000);

    }

    /**
     * The pen accepted the new name; the confirm command is sent and its 0x99 reply calls
     * mChangeNameCallback.
     */
    private void handlePenNameValue(byte[] data) {

        int length = data.length;
        //cmd+type+header+crc
        if (length < 4) {
            BleLog.d("ignore handlePenIAP payloadDataLength<4");
            return;
        }
        setPenNameConfirm();
    }

    /**
     * Byte 3 of the 0x88 reply gives the program the pen is running: 1 for boot, 2 for
     * application. It drives the update state machine, and openFirstCMD is cleared at the end so
     * only the first reply after notify is report-only.
     */
    private void handleAppLocation(byte[] data) {
        int length = data.length;
        //cmd+type+header+crc
        if (length < 5) {
            BleLog.d("ignore handleAppLocation payloadDataLength<5");
            return;
        }

        int location = data[3] & 0xff;
        if (location == 1) {
            //笔处于boot
            isBoot = true;
            // Reconnected in boot during an update: block 0 is written 100 ms later from a Timer
            // thread. writeFirmware only posts messages, so the queues are still changed on the
            // main looper.
            if (reBootConnect) {
                mBlePenStreamCallback.onWarnActiveReport(location);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        packageCurrentItem = 0;
                        writeFirmware(packageCurrentItem);

                        reBootConnectCount = 100;
                    }
                }, 100);

            } else {
                // Found in boot outside a reconnect. After notify the app is only warned;
                // otherwise, as when updata starts on a pen already in boot, writing begins at
                // once.
                reBootConnect = true;
                if (openFirstCMD) {
                    mBlePenStreamCallback.onWarnActiveReport(location);
                } else {
                    packageCurrentItem = 0;
                    writeFirmware(packageCurrentItem);
                    reBootConnectCount = 100;
                }
            }


        } else if (location == 2) {
            //笔处于应用程序
            isBoot = false;
            reBootConnect = false;

            // In the application program, an update in progress requests IAP mode; the 0x80 reply
            // continues in handlePenIAP.
            if (openFirstCMD) {
                mBlePenStreamCallback.onWarnActiveReport(location);
            } else {
                if (isUpdate) {
                    setPenIAP();
                }
            }

        }

        openFirstCMD = false;

    }

    private void setPenIAP() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = SET_PEN_IAP;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }


    private void setPenNameConfirm() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = SET_PEN_NAME_CONFIRM;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    /**
     * Ends the session. Firmware blocks and both queues are cleared and the queues set to null, so
     * later add messages are ignored. The singleton is cleared so getInstance builds a new one,
     * and notifications on fff2 are stopped when a device is known.
     */
    private boolean closePenStream() {
        boolean stopped = false;
        openFirstCMD = false;
        if (mPackageList != null) {
            mPackageList.clear();
        }

        if (cmdList != null) {
            cmdList.clear();
            cmdList = null;
        }
        if (withResponseCmdList != null) {
            withResponseCmdList.clear();
            withResponseCmdList = null;
        }

        mBlePenStreamManager = null;

        if (mBleDevice != null) {
            return BlePenManager.getInstance().stopNotify(mBleDevice, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb");
        }
        return stopped;
    }

    /**
     * hoverMode is set before the pen answers, and the 0x92 reply resets it in
     * handStanderCoorData.
     */
    public void openPenHover() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = OPEN_HOVER_MODE;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
        hoverMode = true;
    }

    public void closePenHover() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = CLOSE_HOVER_MODE;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
        hoverMode = false;
    }

    /**
     * With the same 10 ms delay, the sync request is queued ahead of PEN_INFO, so its 0x94 reply
     * normally arrives before onNewSession reports the number. It is not requested in boot mode,
     * where those codes are filtered.
     */
    public void getPenInfo() {
        if (TextUtils.isEmpty(mPenSyncNum) && !reBootConnect) {
            getPenSyncNum();
        }
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = PEN_INFO;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }

    public void getPenSyncNum() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = PEN_SYN_NUM;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }

    /**
     * Second verification step: returns the decrypted random number after SET_PEN_VERIFY_RANDOM
     * with a CRC8 trailer.
     */
    public void verifyPassword(byte[] rendomNumArray) {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        String randomNumStr = HexUtil.formatHexString(rendomNumArray, false);


        CrcCalculator crcCalculator = new CrcCalculator(CrcConstants.CRC8);
        byte[] bytes = HexUtil.hexStringToBytes(SET_PEN_VERIFY_RANDOM + randomNumStr);
        long crcDecimal = crcCalculator.compute(bytes, 0, bytes.length);
        String reset = Long.toHexString(crcDecimal);
        if (reset.length() == 1) {
            reset = "0" + reset;
        }
        String arrayHexList = SET_PEN_VERIFY_RANDOM + randomNumStr + reset;
        message.obj = arrayHexList;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);

    }


    /**
     * penVersion 2 and 3 pick their own fixed names; any other value uses the first. The 0x8F
     * reply triggers the confirm and 0x99 calls changeNameCallback.
     */
    public void setPenName(int penVersion, BleChangeNameCallback changeNameCallback) {
        if (changeNameCallback == null) {
            throw new IllegalArgumentException("blePenVerifyPasswordCallback can not be Null!");
        }
        this.mChangeNameCallback = changeNameCallback;


        String writeCMD = SET_PEN_NAME1;
        if (penVersion == 2) {
            writeCMD = SET_PEN_NAME2;
        } else if (penVersion == 3) {
            writeCMD = SET_PEN_NAME3;
        }
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = writeCMD;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);

    }

    public void enableLog(boolean enableLog) {
        BlePenManager.getInstance().setPrintLog(enableLog);
    }

    public boolean getBootMode() {
        return reBootConnect;
    }

    public BlePenStreamCallback getBlePenStreamCallback() {
        return mBlePenStreamCallback;
    }

    /**
     * Besides returning the callback, this cancels the update state: both flags are cleared and
     * pending 0242 rewrites are removed.
     */
    public BleUpdateCallback getBleUpdateCallback() {

        isUpdate = false;
        reBootConnect = false;
        mHandle.removeMessages(MSG_REWRITE_2000_42);
        return mBleUpdateCallback;
    }

    public void restartApplication() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = PEN_RESTART_APP;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);
    }

    public boolean loadLicense(Context context, byte[] licenseByte) {
        return BlePenManager.getInstance().init(context, licenseByte);
    }

    /**
     * Does nothing until pen info has supplied both versions. The model is the first six
     * characters of the device name, or the default model string when the name is null. A "boot-"
     * prefix is removed from mSoftVersion permanently before the query is built.
     */
    public void checkVersion(boolean isFirmWareTest, final BleCheckVersionCallback callback) {
        if (mSoftVersion == null || mHardVersion == null) {
            return;
        }
        String subVersion = "TD-603";
        String bleName = mBleDevice.getName();
        if (bleName != null) {
            subVersion = bleName.subSequence(0, 6).toString();
            Log.d(TAG, "checkVersion: " + subVersion);
        }
        if (mSoftVersion.startsWith("boot-")) {
            mSoftVersion = mSoftVersion.replace("boot-", "");
        }

        String url = "http://www.firmware-host.example:82/Main/Down?pentype=" + subVersion + "&prrv=Official&version=" +
                mSoftVersion + "&hversion=" + mHardVersion;

        // The test flag swaps the path and release value, so the same version check runs against
        // the test channel.
        if (isFirmWareTest) {
            url = "http://www.firmware-host.example:82/Main/TestDown?pentype=" + subVersion + "&prrv=OfficialTest&version=" +
                    mSoftVersion + "&hversion=" + mHardVersion;
        }

        if (callback != null) {
            FirmwareService.checkVersion(url, callback);
        }
    }

    /**
     * The 0x90 reply sets coordinate mode 4 when this command is the one answered.
     */
    public void setHoverMode() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = SET_HOVER_MODE;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 10);

    }

    public void DisconnectPenBle() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD_WITH_RESPONSE;
        message.obj = SET_PEN_DISCONNECT;
        if (mHandle != null)
            mHandle.sendMessageDelayed(message, 1);

    }

    /**
     * Runs every queue operation and BLE write on the main looper, keeping cmdList and
     * withResponseCmdList single-threaded. It also drives the notify start, rescan and reconnect
     * steps of the update flow.
     */
    class CommandHandler extends Handler {

        CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // No reply within 2 s: the head is written again 100 ms later. That write arms a
                // new timeout, so the request keeps being retried until answered or dropped, with
                // no limit in this handler.
                case MSG_TIME_200:
                    //应答超时，重发队首命令
                    if (response == false && withResponseCmdList != null && withResponseCmdList.size() > 0) {
                        String first = withResponseCmdList.getFirst();
                        Message message1 = Message.obtain();
                        message1.what = MSG_WRITE_EXECUTE_WITH_RESPONSE;
                        message1.obj = first;
                        mHandle.sendMessageDelayed(message1, 100);
                    }
                    break;
                // Appends to cmdList and starts writing only when the list was empty; otherwise
                // the write callback reaches this command in turn. Queuing a 0242 command resets
                // its rewrite counter.
                case MSG_WRITE_ADD:
                    String currentCMD = (String) msg.obj;

                    BleLog.d("onWrite add :" + currentCMD);
                    if (cmdList != null) {
                        cmdList.add(currentCMD);
                        if (cmdList.size() == 1) {
                            Message message1 = Message.obtain();
                            message1.what = MSG_WRITE_EXECUTE;
                            message1.obj = currentCMD;

                            sendMessageDelayed(message1, 1);
                        }

                        if (currentCMD.startsWith("0242")) {
                            reWrite42Count = 0;
                        }
                    }

                    break;
                // Writes to characteristic fff3 of service fff0. Every 0242 command arms a 2 s
                // rewrite; only a 0xC2 checksum reply or getBleUpdateCallback cancels these
                // timers.
                case MSG_WRITE_EXECUTE:

                    String writeCMD = (String) msg.obj;
                    BlePenManager.getInstance().write(mBleDevice,
                            "0000fff0-0000-1000-8000-00805f9b34fb",
                            "0000fff3-0000-1000-8000-00805f9b34fb", HexUtil.hexStringToBytes(writeCMD), bleWriteCallback);
                    if (writeCMD.startsWith("0242")) {
                        response = false;
                        Message message1 = Message.obtain();
                        message1.what = MSG_REWRITE_2000_42;
                        message1.obj = writeCMD;
                        sendMessageDelayed(message1, 2000);
                    }
                    break;
                // Identical strings already waiting are refused, so repeated getPenInfo calls do
                // not pile up. Writing starts only when this becomes the sole entry.
                case MSG_WRITE_ADD_WITH_RESPONSE:
                    String writeCMD1 = (String) msg.obj;
                    if (withResponseCmdList != null && !withResponseCmdList.contains(writeCMD1)) {
                        withResponseCmdList.add(writeCMD1);
                        if (withResponseCmdList.size() == 1) {
                            Message message1 = Message.obtain();
                            message1.what = MSG_WRITE_EXECUTE_WITH_RESPONSE;
                            message1.obj = writeCMD1;
                            sendMessageDelayed(message1, 1);
                        }

                    } else {
                        BleLog.d("onWrite add with response but repeat so ignore :" + writeCMD1);
                    }

                    break;
                // The command code from characters 2-4 selects boot filtering. In boot, codes 16
                // and above are dropped unless equal to 24 (PEN_INFO's 0x18). After firmware
                // writing begins, with the count above 2, code 24 is dropped too. GET_APP_LOCTION
                // (0x08) always passes.
                case MSG_WRITE_EXECUTE_WITH_RESPONSE:

                    String writeCMD2 = (String) msg.obj;
                    int cmdRef = Integer.parseInt(writeCMD2.substring(2, 4), 16);
                    boolean needFilter = (cmdRef >= 16) && (cmdRef != 24);
                    boolean isPenName = (cmdRef >= 16);
                    if (isBoot && needFilter) {
                        BleLog.d("boot mode not support remove:" + writeCMD2);
                        if (withResponseCmdList != null && withResponseCmdList.size() > 0) {
                            withResponseCmdList.remove();
                        }

                        if (withResponseCmdList != null && withResponseCmdList.size() > 0) {
                            String first = withResponseCmdList.getFirst();
                            Message message1 = Message.obtain();
                            message1.what = MSG_WRITE_EXECUTE_WITH_RESPONSE;
                            message1.obj = first;
                            mHandle.sendMessageDelayed(message1, 100);
                        }
                    } else if (isBoot && reBootConnectCount > 2 && isPenName) {
                        BleLog.d("boot write not support remove:" + writeCMD2);

                        if (withResponseCmdList != null && withResponseCmdList.size() > 0) {
                            withResponseCmdList.remove();
                        }

                        if (withResponseCmdList != null && withResponseCmdList.size() > 0) {
                            String first = withResponseCmdList.getFirst();
                            Message message1 = Message.obtain();
                            message1.what = MSG_WRITE_EXECUTE_WITH_RESPONSE;
                            message1.obj = first;
                            mHandle.sendMessageDelayed(message1, 100);
                        }
                    } else {


                        // Each real send clears response and arms the 2 s timeout; handleBLEData
                        // cancels it when the matching reply arrives.
                        BlePenManager.getInstance().write(mBleDevice, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb", HexUtil.hexStringToBytes(writeCMD2), bleWriteCallback);
                        response = false;
                        Message message1 = Message.obtain();
                        message1.what = MSG_TIME_200;
                        message1.obj = writeCMD2;
                        sendMessageDelayed(message1, 2000);


                    }
                    break;
                // Each firing re-sends the 0242 command. Counting from 0, firings one to four
                // resend it and the fifth ends the update as failed without writing.
                case MSG_REWRITE_2000_42:

                    reWrite42Count++;
                    if (reWrite42Count >= 5) {
                        BleLog.d("onWrite reexecute 0242 五次无效返回失败:");

                        mBleUpdateCallback.onUpdateFinished(4, "进入boot并重启重连失败");
                        isUpdate = false;
                        mBleGattCallback.onDisConnected(false, mBleDevice);
                        reBootConnect = false;
                        return;
                    }


                    String writeCMD0242 = (String) msg.obj;

                    Message message1 = Message.obtain();
                    message1.what = MSG_WRITE_EXECUTE;
                    message1.obj = writeCMD0242;

                    sendMessageDelayed(message1, 0);

                    BleLog.d("onWrite reexecute 0242 :" + writeCMD0242);
                    break;
                // Enables notifications on fff2 with the callback built by openPenStream. Success
                // runs the location and info queries and calls onConnectSuccess.
                case MSG_NOTIFY_WHAT:
                    Log.d(TAG, "opening notify : ");
                    BlePenManager.getInstance().startNotify(mBleDevice,
                            "0000fff0-0000-1000-8000-00805f9b34fb",
                            "0000fff2-0000-1000-8000-00805f9b34fb", bleNotifyCallback);
                    break;
                // Rescan after the pen restarts. Seeing the saved MAC stops the scan and connects
                // 2 s later. A scan that ends without it counts an attempt and retries after 1 s;
                // the third miss fails the update.
                case MSG_SCAN_DELAY:

                    reBootConnect = true;
                    BlePenManager.getInstance().stopScan();
                    BlePenManager.getInstance().startScan(new BleScanCallback() {
                        @Override
                        public void onScanStarted(boolean success) {
                            Log.d(TAG, "onScanStarted: ");
                        }

                        @Override
                        public void onScanFinished(List<BleDevice> scanResultList) {
                            int size = scanResultList.size();
                            boolean isScan = false;
                            for (int i = 0; i < size; i++) {
                                BleDevice item = scanResultList.get(i);
                                if (item.getMac().equals(mBleDeviceMac)) {
                                    isScan = true;
                                    break;
                                }
                            }
                            if (!isScan) {
                                reBootConnectCount++;
                                if (reBootConnectCount > 2) {
                                    mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                                    isUpdate = false;
                                    reBootConnect = false;
                                    mBleGattCallback.onDisConnected(false, mBleDevice);

                                } else {
                                    mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 1000);
                                }
                                return;
                            }
                        }

                        @Override
                        public void onScanning(BleDevice result) {
                            if (result.getMac().equals(mBleDeviceMac)) {
                                BlePenManager.getInstance().stopScan();
                                Message message = Message.obtain();
                                message.what = MSG_CONNECT;
                                message.obj = result.getMac();
                                mHandle.sendMessageDelayed(message, 2000);
                                Log.d(TAG, "onScanned" + result.getMac());
                                return;
                            }
                        }
                    });
                    break;

                // Reconnects by MAC with a private GATT callback so the app's callback only hears
                // the final result. Success enables notifications 1 s later, leading to the boot
                // location reply and firmware writing.
                case MSG_CONNECT:
                    String mac = (String) msg.obj;
                    Log.d(TAG, "connecting : " + mac);
                    if (mac != null) {
                        BlePenManager blePenManager = BlePenManager.getInstance();
                        BluetoothDevice remoteDevice = blePenManager.getBluetoothAdapter().getRemoteDevice(mac);

                        BleDevice bleDevice = new BleDevice(remoteDevice, 0, null, 0);
                        BlePenManager.getInstance().connect(bleDevice, new BleGattCallback() {
                            @Override
                            public void onStartConnect() {
                                Log.d(TAG, "onStartConnect: ");
                            }

                            @Override
                            public void onConnectFail(BleDevice bleDevice, BleException exception) {

                                // Only failures for the saved MAC during the reboot flow count.
                                // Each one rescans after 3 s until the third ends the update.
                                if (bleDevice.getMac().equals(mBleDeviceMac)) {
                                    if (reBootConnect) {
                                        Log.d(TAG, "onConnectFail: " + bleDevice.getMac());
                                        reBootConnectCount++;
                                        if (reBootConnectCount > 2) {
                                            mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                                            isUpdate = false;
                                            reBootConnect = false;
                                            mBleGattCallback.onDisConnected(false, mBleDevice);
                                        } else {

                                            mHandle.removeMessages(MSG_SCAN_DELAY);
                                            mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 3000);
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onConnectSuccess(final BleDevice device) {
                                Log.d(TAG, "onConnectSuccess: " + device.getMac() + "   --->" + System.currentTimeMillis());
                                if (mBlePenStreamCallback != null) {
                                    sendEmptyMessageDelayed(MSG_NOTIFY_WHAT, 1000);
                                    reBootConnect = true;
                                }
                            }

                            @Override
                            public void onDisConnected(boolean isActiveDisConnected, BleDevice device) {
                                Log.d(TAG, "onDisConnected: " + device.getMac());
                                // A drop of the saved device during the reboot flow also counts as
                                // an attempt. Once firmware writing has set the count to 100, any
                                // such drop fails the update at once.
                                if (device.getMac().equals(mBleDeviceMac) && reBootConnect) {
                                    reBootConnectCount++;
                                    if (reBootConnectCount > 2) {
                                        mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                                        isUpdate = false;
                                        mBleGattCallback.onDisConnected(false, mBleDevice);
                                        reBootConnect = false;
                                        return;
                                    } else {
                                        mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 3000);
                                    }
                                }
                            }
                        });
                    }


                    break;

            }
        }
    }
}

/*
 * Periodically sends the user's update map to the server and applies the responses to the local
 * database. StartUpdate shows a progress dialog, sets the continuous-update flag and starts a
 * check timer whose task posts message 3 to the static handler, and the handler then calls
 * CheckUpdate. The HTTP callback queues each response string in updateResultList, then either
 * parses it at once or leaves it to a one-second result timer that posts message 4. Messages 1 and
 * 2 close the dialog in some states and start the check timer again. All state is static, so the
 * constructor must run before any timer or handler message uses context, myonline or
 * check_version.
 */
package com.brivetro.teacher.Utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;


public class UpdateMessage {

    /**
     * Static and reassigned by every constructor call, so the most recently built instance
     * supplies the context for dialogs, toasts and connectivity checks.
     */
    private static Context context;
    private static MyApplication myApplication;
    /**
     * Holds the two flags this class uses: bContUpdate (continuous mode, set by StartUpdate) and
     * bUpdate (a request is in flight). It also builds the post map.
     */
    public static DBOnline myonline;
    private static CheckAppVersion check_version;
    /**
     * Queue of raw response strings: ParseUpdateResult reads index 0 and its callers remove it. A
     * string equal to one already queued is not added again.
     */
    public static List<String> updateResultList = new ArrayList<String>();
    /**
     * A cancelled Timer, or a TimerTask that has already been scheduled, cannot be scheduled
     * again. Stopping therefore nulls both fields, so the next start creates fresh objects.
     */
    private static Timer mCheckUpdateTimer = null;
    private static TimerTask mCheckUpdateTask = null;
    private static Timer mUpdateResultTimer = null;
    private static TimerTask mUpdateResultTask = null;
    /**
     * Created by StartUpdate and cancelled by handler cases 1 and 2.
     */
    static ProgressDialog pd = null;
    /**
     * Timer tasks run on the Timer's thread and only post codes here, so checking and parsing run
     * on the thread of this handler's looper. Code 3 runs a check, 4 parses the next queued
     * response, and 1 and 2 restart the check timer.
     */
    public static Handler mesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    break;
                case 1:
                    // Sent after an unrecognised status: the dialog closes only outside continuous
                    // mode, but the timer is restarted in both branches.
                    if(!myonline.bContUpdate) {
                        if(pd.isShowing()) {pd.cancel();}
                        stopCheckUpdateTimer();
                        startCheckUpdateTimer();
                    }else {
                        stopCheckUpdateTimer();
                        startCheckUpdateTimer();
                    }
                    break;
                case 2:
                    if(pd.isShowing()) {
                        pd.cancel();
                        // Clearing the flag before restarting makes startCheckUpdateTimer choose
                        // the 100 s first delay instead of 100 ms.
                        myonline.bContUpdate = false;
                        stopCheckUpdateTimer();
                        startCheckUpdateTimer();
                    }else {
                        stopCheckUpdateTimer();
                        startCheckUpdateTimer();
                    }
                    break;
                case 3:
                    // While a request is in flight, a tick is dropped rather than sending a second
                    // request.
                    if (!myonline.bUpdate) {
                        myonline.UpDatePostMap = myonline.GetUpdateMap();
                        CheckUpdate();
                    }
                    break;
                case 4:
                    ParseUpdateResult("UpdateResultTimer");
                    // ParseUpdateResult does not remove the head, so this removal advances the
                    // queue one entry per tick. Three queued responses take three one-second ticks
                    // to drain.
                    if(updateResultList.size() > 0) { updateResultList.remove(0); }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    public Map<String, Object> UpDatePostMap = new HashMap<String, Object>();

    /**
     * Overwrites the static state shared by all instances.
     */
    public UpdateMessage(Context c) {
        context = c;
        myApplication = MyApplication.getInstance();
        myonline = new DBOnline(c);
        check_version = new CheckAppVersion(c);
    }

    /**
     * checkNetworkConnection is true only when Wi-Fi is unavailable and mobile data is available.
     * Only then does the user have to confirm before the update starts, and the negative button
     * just closes the dialog. In every other case, including no network at all, the update starts
     * at once.
     */
    public void initUpdate() {
        if(checkNetworkConnection(context))
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("提示");
            dialog.setMessage("您正在使用移动网络，是否继续使用？");
            dialog.setCancelable(false);
            dialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StartUpdate();
                    dialog.cancel();
                }
            });
            dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }else {StartUpdate();}

    }

    public void StartUpdate() {
        // Set before the timer starts so that startCheckUpdateTimer picks the 100 ms first delay.
        myonline.bContUpdate = true;
        pd = ProgressDialog.show(context, "Update", "Loading…");
        pd.setMessage("请稍候...");
        // Stop first, because the existing task cannot be scheduled a second time.
        stopCheckUpdateTimer();
        startCheckUpdateTimer();
    }
    /**
     * The first tick comes after 100 ms in continuous mode, otherwise after 1000*100 = 100 000 ms
     * (100 s). Ticks then repeat every 1000*60*2 = 120 000 ms (2 minutes).
     */
    private static void startCheckUpdateTimer() {
        if (mCheckUpdateTimer == null) {
            mCheckUpdateTimer = new Timer();
        }

        if (mCheckUpdateTask == null) {
            mCheckUpdateTask = new TimerTask() {
                @Override
                public void run() {
                    mesHandler.sendEmptyMessage(3);
                }
            };
        }

        if (mCheckUpdateTimer != null && mCheckUpdateTask != null)
        {
            if(myonline.bContUpdate){
                mCheckUpdateTimer.schedule(
                        mCheckUpdateTask, 100, 1000 * 60 * 2
                );
            }else {mCheckUpdateTimer.schedule(
                    mCheckUpdateTask, 1000 * 100, 1000 * 60 * 2
            );}

        }
    }

    private static void stopCheckUpdateTimer() {
        if (mCheckUpdateTimer != null) {
            mCheckUpdateTimer.cancel();
            mCheckUpdateTimer = null;
        }

        if (mCheckUpdateTask != null) {
            mCheckUpdateTask.cancel();
            mCheckUpdateTask = null;
        }
    }

    /**
     * Posts code 4 after 100 ms and then every 1000 ms, so queued responses are parsed one per
     * second.
     */
    private static void startUpdateResultTimer() {
        if (mUpdateResultTimer == null) {
            mUpdateResultTimer = new Timer();
        }

        if (mUpdateResultTask == null) {
            mUpdateResultTask = new TimerTask() {
                @Override
                public void run() {
                    mesHandler.sendEmptyMessage(4);
                }
            };
        }

        if (mUpdateResultTimer != null && mUpdateResultTask != null) {
            mUpdateResultTimer.schedule(
                    mUpdateResultTask,100, 1000
            );
        }
    }

    private static void stopUpdateResultTimer() {
        if (mUpdateResultTimer != null) {
            mUpdateResultTimer.cancel();
            mUpdateResultTimer = null;
        }

        if (mUpdateResultTask != null) {
            mUpdateResultTask.cancel();
            mUpdateResultTask = null;
        }
    }
    /**
     * Stops the check timer so that no tick arrives during the request. Only StartUpdate and
     * handler messages 1 and 2 start the timer again, and with no network message 2 does that
     * right away.
     */
    private static void CheckUpdate(){
        stopCheckUpdateTimer();
        if (!isNetworkConnected(context)) {
            mesHandler.sendEmptyMessage(2);
        } else {
            String url = MyApplication.baseUrl + "updatePersonalData";
            myonline.UpDatePostMap = myonline.GetUpdateMap();
            // Set before posting and cleared in both onSuccess and onError, so handler case 3 can
            // skip ticks that arrive meanwhile.
            myonline.bUpdate = true;
            HttpUtils.post2(url, myonline.UpDatePostMap, new CommonProgressCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    myonline.bUpdate = false;
                    String sres = result;
                    // An empty response is ignored entirely; no parsing, no message and no timer
                    // restart follow.
                    if (!"".equals(sres)) {
                        if (updateResultList.indexOf(sres) == -1) {
                            updateResultList.add(sres);
                        }
                        // In continuous mode the response is handled immediately. Otherwise the
                        // result timer drains the queue.
                        if (myonline.bContUpdate) {
                            ParseUpdateResult("");
                            if(updateResultList.size() > 0) { updateResultList.remove(0); }

                        } else
                        {
                            stopUpdateResultTimer();
                            startUpdateResultTimer();
                        }
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    myonline.bUpdate = false;
                    // A failed request restarts the check timer through message 2 only in
                    // continuous mode; the toast shows in both modes.
                    if(myonline.bContUpdate) {mesHandler.sendEmptyMessage(2);}
                    ToastUtils.show(context, "网络异常:" +ex.toString());
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    super.onLoading(total, current, isDownloading);
                }
            });
            HttpUtils.post2("sss", myonline.UpDatePostMap, new CommonProgressCallback<String>() {});
        }
    }
    /**
     * Reads the head of updateResultList without removing it and returns at once when the queue is
     * empty.
     */
    private static void ParseUpdateResult(String Caller){
        if(updateResultList.size() == 0){return;}
        String reposnse = updateResultList.get(0);
        try {
            JSONObject jsonResult = new JSONObject(reposnse);
            String status = jsonResult.optString("status");
            // A missing or empty status does nothing and sends no message.
            if (!"".equals(status)) {
                if (status.equals("1")) {
                    String info = jsonResult.optString("info");
                    // The info field is passed through AesUtil.decrypt with MyApplication.appName
                    // before it is stored. An empty result skips the database write.
                    info = AesUtil.decrypt(MyApplication.appName, info);
                    if (!"".equals(info)) {
                        myonline.ParsingJsonSaveDB(info);
                    }
                } else if (status.equals("0")) {
                    if(myonline.bContUpdate) {mesHandler.sendEmptyMessage(2);}
                    // optJSONObject returns null when info is not a JSON object. In that case info
                    // is treated as a plain message and shown in the toast.
                    JSONObject jsonError = jsonResult.optJSONObject("info");
                    if (jsonError == null) {
                        String sjson = jsonResult.optString("info");
                        ToastUtils.show(context, "更新失败："+ sjson);
                    } else {
                        String sjson = jsonError.optString("ForceUpdate");
                        if(sjson.equals("0")){

                        }
                        else if(sjson.equals("1")){

                        }
                        else if(sjson.equals("2")){
                            // A ForceUpdate value of "2" starts the version check and stops the
                            // result timer, so the remaining queued responses are not parsed by
                            // it.
                            check_version.CheckVersion(null);
                            ToastUtils.show(context, "app需强制更新。");
                            stopUpdateResultTimer();
                        }
                    }
                }
                else
                {
                    // Any other non-empty status shows the raw response, and in continuous mode it
                    // restarts the timer through message 1.
                    if(myonline.bContUpdate) {mesHandler.sendEmptyMessage(1);}
                    ToastUtils.show(context, "网络应答异常："+ reposnse);
                }
            }
        }
        catch (JSONException e1) {
            e1.printStackTrace();
            // Malformed JSON, or any other failure while parsing or saving, restarts the timer
            // through message 2 in continuous mode.
            if(myonline.bContUpdate) {mesHandler.sendEmptyMessage(2);}
        }
        catch(Exception e){
            e.printStackTrace();
            if(myonline.bContUpdate) {mesHandler.sendEmptyMessage(2);}
        }
    }

    /**
     * Returns false for a null context or when there is no active network.
     */
    public static boolean isNetworkConnected (Context context){
        if(context != null){
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if(mNetworkInfo!=null){
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Returns true only in the mobile-only case: Wi-Fi unavailable and a mobile network present
     * and available.
     */
    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (!wifi.isAvailable() && mobile != null && mobile.isAvailable()) {return true;
        } else {return false;}
    }
}

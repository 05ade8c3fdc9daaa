package com.brivetro.teacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivetro.teacher.Utils.AesUtil;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.CommonRequestCallback;
import com.brivetro.teacher.Utils.HttpUtils;
import com.brivetro.teacher.Utils.MessageDao;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.NetworkUtils;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.javabean.MessageDetailBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 轮询请求后台消息服务
 *
 */
public class MessageService extends Service {

    private static final String TAG = MessageService.class.getSimpleName();

    private Handler handler = new Handler();

    private MessageServiceBinder binder = new MessageServiceBinder();

    private UnreadCountListener unreadListener;

    /**
     * Poll interval in seconds, kept as a string and parsed on each reschedule: "120" gives 120 *
     * 1000 = 120000 ms. Every decoded response overwrites it with the server's "update_interval".
     */
    private String updateInterval = "120";

    private String receiveTime = null;

    /**
     * Handed to bound clients so they can trigger syncs and reach this service instance directly.
     */
    public class MessageServiceBinder extends Binder {

        /**
         * 立即同步消息
         */
        public void fetchMessagesNow() {
            // once = true runs a single sync that never posts pollRunnable, so it does not start a
            // second polling chain next to the running one.
            fetchMessages(true);
        }

        /**
         * 1分钟后重新同步消息
         */
        public void scheduleDelayedPoll() {
            // The posted run is a non-once fetch, so from then on it reschedules itself at
            // updateInterval.
            handler.postDelayed(pollRunnable, 60 * 1000);
        }

        public MessageService getService() {
            return MessageService.this;
        }
    }
    /**
     * 获取消息间隔2分钟
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            fetchMessages(false);
        }
    };

    private SharedPrefsHelper prefs;


    /**
     * Sends the last stored receive time and saves new messages locally. With once = false, the
     * next round is posted on error, on offline, and on status "1" or "0". Any other status, or an
     * empty or unparsable body, posts nothing.
     */
    private void fetchMessages(final boolean once) {
        if (NetworkUtils.isConnected(this)) {
            // The stored receive_time uses slashes, while the request needs dashes. If parsing
            // fails, the stored string is sent unchanged.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Kept in the field because onSuccess writes the new receive_time through it.
            prefs = new SharedPrefsHelper(this);
            String receiveTimeNow = null;
            try {
                receiveTimeNow = prefs.getString2("receive_time");
            } catch (Exception e) {
                e.printStackTrace();
            }
          //如果存在时间
            if (!TextUtils.isEmpty(receiveTimeNow)) {
                try {
                    receiveTimeNow = simpleDateFormat1.format(simpleDateFormat.parse(receiveTimeNow));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {//获取一年内的消息
                // With no stored time, the first sync asks for everything from one year back.
                Calendar now = Calendar.getInstance();
                now.setTime(new Date());
                now.add(Calendar.YEAR, -1);
                receiveTimeNow = simpleDateFormat1.format(now.getTime());
            }
            Map<String, Object> map = this.buildRequestParams(MyApplication.getUserId() + "", receiveTimeNow);
            HttpUtils.post2(ApiEndpoints.getMessageUrl(), map, new CommonRequestCallback<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    ex.printStackTrace();
                    if (!once) {
                        // A failed request keeps polling at the last known interval.
                        handler.postDelayed(pollRunnable, Integer.parseInt(updateInterval) * 1000);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (!TextUtils.isEmpty(result)) {
                        result = result.trim();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            if (!TextUtils.isEmpty(status)) {
                                if ("1".equals(status)) {
                                    String info = jsonObject.optString("info");
                                    // "info" holds the encrypted payload. Only the decrypted JSON
                                    // carries the interval, the receive time and the messages.
                                    String json = AesUtil.decrypt(MyApplication.appName, info);
                                    if (!TextUtils.isEmpty(json)) {
                                        Log.i(TAG, "onSuccess: " + json.trim());
                                        jsonObject = new JSONObject(json);
                                        updateInterval = jsonObject.optString("update_interval");
                                        receiveTime = jsonObject.optString("receive_time");
                                        //保存轮询时间
                                        prefs.putString("receive_time", receiveTime);
                                        // optJSONArray returns null when "messages" is missing or
                                        // not an array, and the instanceof check rejects that
                                        // null.
                                        Object messageInfo = jsonObject.optJSONArray("messages");
                                        if (messageInfo instanceof JSONArray) {
                                            json = json.trim();
                                            MessageDao messageDao = new MessageDao();


                                            JsonParser parser = new JsonParser();
                                            Gson gson = new Gson();
                                            // The same text is parsed again with Gson so each
                                            // element maps straight onto MessageDetailBean.
                                            JsonArray array = parser.parse(json).getAsJsonObject().getAsJsonArray("messages");
                                            if(array.size()>0) {
                                              
                                                for (JsonElement obj : array) {
                                                   
                                                    MessageDetailBean bean = gson.fromJson(obj, MessageDetailBean.class);
                                                    Map<String, String> map = new HashMap<>(6);
                                                    // eventData is itself a JSON string. Its top-level
                                                    // keys are flattened into string values.
                                                    JSONObject jsonObject1 = new JSONObject(bean.getEventData());
                                                    Iterator<String> keys = jsonObject1.keys();
                                                    while (keys.hasNext()) {
                                                        String key = keys.next();
                                                        map.put(key, jsonObject1.optString(key));
                                                    }

                                                    if (map.get("teacherVerify") != null && !TextUtils.isEmpty(map.get("teacherVerify"))) {
                                                        String teacherVerify = map.get("teacherVerify");
                                                        "1".equals(teacherVerify);
                                                    }
                                                    // 聊天消息不保存
                                                    if (10 == bean.getMessageType()) {
                                                        continue;
                                                    }
                                                    // Unread alerts of type 1 with alert category 2 are
                                                    // saved as type 2. Categories 0 and 1 keep type 1.
                                                    // The two string tests together match only "2".
                                                    if (1 == bean.getAlertType()
                                                            && bean.getHaveRead() == 0) {
                                                        if (bean.getAlertCategory() != 0) {
                                                            if (!"1".equals(bean.getAlertCategory().toString())
                                                                    && "2".equals(bean.getAlertCategory().toString())) {
                                                                bean.setAlertType(2);
                                                            }
                                                        }
                                                    }
                                                    messageDao.saveMessage(bean);
                                                    // Set as soon as any non-chat message is saved. A
                                                    // batch containing only chat messages leaves the
                                                    // flag unchanged.
                                                    ApiEndpoints.pendingSync = true;/*等待从服务器同步数据*/
                                                }

                                            }else{
                                               // An empty array means the server has nothing new.
                                               ApiEndpoints.pendingSync = false;/*从服务器没新数据*/
                                            }

                                            // Counts unread messages across the whole local store,
                                            // not just this batch. The listener hears only
                                            // positive counts, so a drop to zero is never
                                            // reported. setUnreadListener must be called before
                                            // such a response arrives.
                                            int unreadCount = messageDao.getUnreadCount();
                                            if (unreadCount > 0) {
                                                unreadListener.onUnreadCountChanged(unreadCount);
                                            }

                                        }
                                    }
                                    // Also reached when decryption yields an empty string, so
                                    // polling continues.
                                    if (!once) {
                                        handler.postDelayed(pollRunnable, Integer.parseInt(updateInterval) * 1000);
                                    }

                                } else if ("0".equals(status)) {
                                    // Status "0" carries only a message; polling continues.
                                    String info = jsonObject.optString("info");
                                    System.out.println("Info--->" + info);
                                    if (!once) {
                                        handler.postDelayed(pollRunnable, Integer.parseInt(updateInterval) * 1000);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            if (!once) {
                // The offline retry uses a fixed 120 s instead of the server interval.
                handler.postDelayed(pollRunnable, 120 * 1000);
            }
        }
    }

    /**
     * 封装请求数据model
     */
    private Map<String, Object> buildRequestParams(String userId, String time) {
        JsonObject jsonObject1 = new JsonObject();
        try {
            jsonObject1.addProperty("userId", userId);
            jsonObject1.addProperty("lastupdatetime", time);
            jsonObject1.addProperty("group", "T");
            jsonObject1.addProperty("origin", "Android");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String request = jsonObject1.toString().trim();
        return HttpApi.buildRequestMap(request);
    }


    public void setUnreadListener(UnreadCountListener unreadListener) {
        this.unreadListener = unreadListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "stop");
        // Drops the queued poll so no further rounds start from the handler.
        handler.removeCallbacks(pollRunnable);
    }

    public interface UnreadCountListener {
        /**
         * 未读消息监听
         */
        void onUnreadCountChanged(int count);
    }


}

/*
 * Talks to the message endpoints for the current teacher user: listing message types, fetching
 * messages since a given time, deleting one message and marking one read. Each public method
 * checks connectivity, builds a JSON body with a private builder that adds the user id plus fixed
 * group and origin values, posts it through HttpUtils.post2 and reports back asynchronously
 * through one of the nested callback interfaces. Successful responses carry a status field and an
 * encrypted info field, and info is decrypted with AesUtil before it is parsed or handed on.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivetro.teacher.javabean.MessageDetailBean;
import com.brivetro.teacher.javabean.MessageTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagesHttpUtils {
    /**
     * Set once from MyApplication.getInstance().getVersionName(); stays null if that call throws.
     */
    private String userToken;
    private Context context;

    public MessagesHttpUtils(Context context){
        // A failure reading the version name is only printed, so construction always goes on to
        // store the context.
        try {
            userToken = MyApplication.getInstance().getVersionName();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        this.context = context;
        // Runs loadLastUpdateTimes on a new TeachingDataStore for this context; the store itself
        // is not kept, so only the call's side effects remain.
        new TeachingDataStore(context).loadLastUpdateTimes();
    }

    /**
     * Builds the body for the type list: userId plus group "T" and origin "Android", e.g.
     * {"userId":"42","group":"T","origin":"Android"}, serialized and wrapped by
     * HttpApi.buildRequestMap. Returns null if adding a property throws.
     */
    private Map<String, Object> buildUserParams(String userId) {
        JsonObject json = new JsonObject();
        try {
            json.addProperty("userId", userId);
            json.addProperty("group", "T");
            json.addProperty("origin", "Android");
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
        return HttpApi.buildRequestMap(json.toString().trim());
    }

    /**
     * Same as buildUserParams plus a lastupdatetime property holding the string passed through
     * unchanged from loadMessageDetails.
     */
    private Map<String, Object> buildUserUpdateParams(String userId, String last_update_time) {
        JsonObject json = new JsonObject();
        try {
            json.addProperty("userId", userId);
            json.addProperty("lastupdatetime", last_update_time);
            json.addProperty("group", "T");
            json.addProperty("origin", "Android");
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
        return HttpApi.buildRequestMap(json.toString().trim());
    }

    private Map<String, Object> buildDeleteParams(String userId, int mid) {
        JsonObject json = new JsonObject();
        try {
            json.addProperty("userId", userId);
            // The id is sent as a JSON string, not a number: mid 7 becomes "message_id":"7".
            json.addProperty("message_id", "" + mid);
            json.addProperty("group", "T");
            json.addProperty("origin", "Android");
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
        return HttpApi.buildRequestMap(json.toString().trim());
    }

    /**
     * Same body as buildDeleteParams.
     */
    private Map<String, Object> buildReadParams(String userId, int mid) {
        JsonObject json = new JsonObject();
        try {
            json.addProperty("userId", userId);
            json.addProperty("message_id", "" + mid);
            json.addProperty("group", "T");
            json.addProperty("origin", "Android");
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
        return HttpApi.buildRequestMap(json.toString().trim());
    }

    /**
     * Posts to the message-type list URL and delivers a list of MessageTypeBean. The callback gets
     * nothing at all when the status is neither "1" nor "0", when decryption yields empty text,
     * when the decrypted data has no types array, or when parsing throws, so callers cannot rely
     * on a reply arriving.
     */
    public void loadMessageTypes(MessageTypeCallback callback) {
        // Without a network, the 0x0208 message is returned at once and no request is made.
        boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(context);
        if (!isNetworkConnected) {
            // 网络不可用
            if (callback != null) {
                callback.onError("无法获取数据，请检查您的网络连接。0x0208");
            }
            return;
        }

        // getUserId is converted with String.valueOf, so the body always carries the id as a
        // string.
        String userId = String.valueOf(MyApplication.getUserId());
        Map<String, Object> params = buildUserParams(userId);
        HttpUtils.post2(ApiEndpoints.getMessageTypeListUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures map to the 0x0405 message, separate from the no-network
                // 0x0208 case.
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                // 网络请求失败，发送错误信息
                if (callback != null) {
                    callback.onError("无法同步数据，请检查您的网络连接。0x0405");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body reports a parameter error rather than a network error.
                if (!TextUtils.isEmpty(result)) {
                    String resultStr = result.trim();
                    try {
                        // 先判断服务器响应结果
                        JSONObject jsonObject = new JSONObject(resultStr);
                        // optString returns "" for a missing status, which the isEmpty check then
                        // drops without calling back.
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            // optString turns a numeric status into text, so both 1 and "1" in the
                            // response match here.
                            if ("1".equals(status)) {
                                String ret_info = jsonObject.optString("info");
                                // Only status "1" carries data: info is decrypted with AesUtil
                                // using MyApplication.appName as the first argument, and the
                                // resulting text is parsed as JSON.
                                String info = AesUtil.decrypt(MyApplication.appName, ret_info);
                                if (!TextUtils.isEmpty(info)) {
                                    String m_data = info.trim();
                                    Log.i("MessagesHttpUtils", "onSuccess: "+m_data);
                                    JSONObject dataObject = new JSONObject(m_data);
                                    // optJSONArray returns null when types is missing or not an
                                    // array, so the instanceof test doubles as a null check and
                                    // skips the callback.
                                    Object typesJson = dataObject.optJSONArray("types");
                                    if (typesJson instanceof JSONArray) {
                                        List<MessageTypeBean> mtds = new ArrayList<>();
                                        // The decrypted text is parsed a second time, with Gson,
                                        // so each element can be mapped onto MessageTypeBean; the
                                        // org.json parse only served the existence check.
                                        JsonObject obj = new JsonParser().parse(m_data).getAsJsonObject();
                                        JsonArray typeArr = obj.getAsJsonArray("types");
                                        // With a null callback the elements are never converted,
                                        // since the result would have nowhere to go.
                                        if (callback != null) {
                                            for (JsonElement element : typeArr) {
                                                // Gson matches JSON keys to fields by name; unknown
                                                // keys are ignored and absent ones leave the field
                                                // at its default.
                                                MessageTypeBean typeBean = new Gson().fromJson(element, MessageTypeBean.class);
                                                mtds.add(typeBean);
                                            }
                                            callback.onSuccess(mtds);
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                // For status "0" the raw info is printed and the caller gets a
                                // generic retry message instead of the server's text.
                                String ret_info = jsonObject.optString("info");
                                System.out.println("Info--->" + ret_info);
                                if (callback != null) {
                                    callback.onError("服务器出现问题，请稍后重试");
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception from parsing, decryption or the callback itself ends here
                        // with only a stack trace, and onError is not called.
                        ex.printStackTrace();
                    }
                } else {
                    // 网络返回数据有误
                    if (callback != null) {
                        callback.onError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadMessageTypes against the message URL, sending lastUpdateTime in the body
     * and parsing the messages array into MessageDetailBean objects.
     */
    public void loadMessageDetails(String lastUpdateTime, MessageDetailCallback callback) {
        boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(context);
        if (!isNetworkConnected) {
            // 网络不可用
            if (callback != null) {
                callback.onError("无法获取数据，请检查您的网络连接。0x0208");
            }
            return;
        }

        String userId = String.valueOf(MyApplication.getUserId());
        Map<String, Object> params = buildUserUpdateParams(userId,lastUpdateTime);
        HttpUtils.post2(ApiEndpoints.getMessageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                // 网络请求失败，发送错误信息
                if (callback != null) {
                    callback.onError("无法同步数据，请检查您的网络连接。0x0405");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    String resultStr = result.trim();
                    try {
                        // 先判断服务器响应结果
                        JSONObject jsonObject = new JSONObject(resultStr);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String ret_info = jsonObject.optString("info");
                                // Decryption uses the same first argument as the other three
                                // requests, so all four responses share one scheme.
                                String info = AesUtil.decrypt(MyApplication.appName, ret_info);
                                if (!TextUtils.isEmpty(info)) {
                                    String m_data = info.trim();
                                    Log.i("MessagesHttpUtils", "onSuccess: "+m_data);
                                    JSONObject dataObject = new JSONObject(m_data);
                                    // A missing or non-array messages key gives no callback, so an
                                    // empty result reaches onSuccess only when the server sends an
                                    // empty array.
                                    Object messagesJson = dataObject.optJSONArray("messages");
                                    if (messagesJson instanceof JSONArray) {
                                        List<MessageDetailBean> mtds = new ArrayList<>();
                                        JsonObject obj = new JsonParser().parse(m_data).getAsJsonObject();
                                        JsonArray messageArr = obj.getAsJsonArray("messages");
                                        if (callback != null) {
                                            for (JsonElement element : messageArr) {
                                                MessageDetailBean detailBean = new Gson().fromJson(element, MessageDetailBean.class);
                                                mtds.add(detailBean);
                                            }
                                            callback.onSuccess(mtds);
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String ret_info = jsonObject.optString("info");
                                System.out.println("Info--->" + ret_info);
                                callback.onError("服务器出现问题，请稍后重试");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // 网络返回数据有误
                    if (callback != null) {
                        callback.onError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

    /**
     * Asks the server to remove message mid and passes the decrypted info text, unparsed, to
     * MessageReadCallback.onSuccess. As with the list calls, a status other than "1" or "0", empty
     * decrypted text or any exception yields no callback.
     */
    public void deleteMessage(int mid, MessageReadCallback callback) {
        boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(context);
        if (!isNetworkConnected) {
            // 网络不可用
            if (callback != null) {
                callback.onError("无法获取数据，请检查您的网络连接。0x0208");
            }
            return;
        }

        String userId = String.valueOf(MyApplication.getUserId());
        Map<String, Object> params = buildDeleteParams(userId,mid);
        HttpUtils.post2(ApiEndpoints.removeMessageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                // 网络请求失败，发送错误信息
                if (callback != null) {
                    callback.onError("无法同步数据，请检查您的网络连接。0x0405");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    String resultStr = result.trim();
                    try {
                        // 先判断服务器响应结果
                        JSONObject jsonObject = new JSONObject(resultStr);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String ret_info = jsonObject.optString("info");
                                String info = AesUtil.decrypt(MyApplication.appName, ret_info);
                                if (!TextUtils.isEmpty(info)) {
                                    Log.i("MessagesHttpUtils", "onSuccess: "+info);
                                    // Only non-empty decrypted text is forwarded; its meaning is
                                    // left to the caller.
                                    callback.onSuccess(info);
                                }
                            } else if ("0".equals(status)) {
                                String ret_info = jsonObject.optString("info");
                                System.out.println("Info--->" + ret_info);
                                callback.onError("服务器出现问题，请稍后重试");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // 网络返回数据有误
                    if (callback != null) {
                        callback.onError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

    /**
     * Response handling matches deleteMessage, including passing the raw decrypted info to
     * onSuccess.
     */
    public void readMessage(int mid, MessageActionCallback callback) {
        boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(context);
        if (!isNetworkConnected) {
            // 网络不可用
            if (callback != null) {
                callback.onError("无法获取数据，请检查您的网络连接。0x0208");
            }
            return;
        }

        String userId = String.valueOf(MyApplication.getUserId());
        // Only readMessageUrl, not the body, tells the server this is a read rather than a delete.
        Map<String, Object> params = buildReadParams(userId,mid);
        HttpUtils.post2(ApiEndpoints.readMessageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                // 网络请求失败，发送错误信息
                if (callback != null) {
                    callback.onError("无法同步数据，请检查您的网络连接。0x0405");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    String resultStr = result.trim();
                    try {
                        // 先判断服务器响应结果
                        JSONObject jsonObject = new JSONObject(resultStr);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String ret_info = jsonObject.optString("info");
                                String info = AesUtil.decrypt(MyApplication.appName, ret_info);
                                if (!TextUtils.isEmpty(info)) {
                                    Log.i("MessagesHttpUtils", "onSuccess: "+info);
                                    callback.onSuccess(info);
                                }
                            } else if ("0".equals(status)) {
                                String ret_info = jsonObject.optString("info");
                                System.out.println("Info--->" + ret_info);
                                if (callback != null) {
                                    callback.onError("服务器出现问题，请稍后重试");
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // 网络返回数据有误
                    if (callback != null) {
                        callback.onError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

    /**
     * Receives the parsed type list from loadMessageTypes; onError gets a user-facing message, not
     * the exception.
     */
    public interface MessageTypeCallback {
        void onSuccess(List<MessageTypeBean> types);
        void onError(String msg);
    }

    /**
     * Receives loadMessageDetails results; the list is empty when the server sends an empty
     * messages array.
     */
    public interface MessageDetailCallback {
        void onSuccess(List<MessageDetailBean> messages);
        void onError(String msg);
    }

    /**
     * Used by deleteMessage; result is the decrypted info text.
     */
    public interface MessageReadCallback {
        void onSuccess(String result);
        void onError(String msg);
    }

    /**
     * Used by readMessage with the same shape as MessageReadCallback; result is the decrypted info
     * text.
     */
    public interface MessageActionCallback{
        void onSuccess(String result);
        void onError(String msg);
    }
}

/*
 * Sends three requests: one for a live's course files, one for a live's details and one for a list
 * of lives by type. Each public method checks connectivity, builds a JSON body holding the user id
 * and fixed group and origin fields, posts it with HttpUtils.post2, and turns the reply into a
 * single callback call. A reply is read as a status string and an info string. A non-success
 * status sends the info text to onError. Otherwise the info is parsed with Gson into beans, and
 * any parse failure becomes a fixed error message.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetro.teacher.javabean.LiveClassBean;
import com.brivetro.teacher.javabean.LiveFileBean;
import com.brivetro.teacher.javabean.LiveInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:LiveRequest
 * @Description:直播相关请求封装类
 */
public class LiveRequest {

    /**
     * Every request posts a JSON body wrapped by HttpApi.buildRequestMap. On status "1"
     * the reply's "info" is decrypted with AesUtil before being parsed.
     */
    private Context context;

    /**
     * Receives either the parsed details or a message. The message is the server's info text when
     * the status is not "1", and a fixed text in the other error cases.
     */
    public interface LiveInfoCallback {
        void onInfoLoaded(LiveInfoBean info);
        void onError(String msg);
    }

    /**
     * onClassesLoaded gets an empty list when a success reply has an empty info.
     */
    public interface LiveClassCallback {
        void onClassesLoaded(List<LiveClassBean> list);
        void onError(String msg);
    }

    public interface LiveFileCallback {
        void onFilesLoaded(List<LiveFileBean> list);
        void onError(String msg);
    }

    /**
     * The context is used only for the connectivity check before each request.
     */
    public LiveRequest(Context context) {
        this.context = context;
    }

    /**
     * Body for requests about one live. The key here is live_id, while buildPlayParams uses
     * liveId.
     */
    private static Map<String, Object> buildLiveIdParams(int liveId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", MyApplication.getUserId());
            json.put("live_id", liveId);
            json.put("group", "T");
            json.put("origin", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(json.toString());
    }

    /**
     * Body for the detail request, carrying the play count next to the live id.
     */
    private static Map<String, Object> buildPlayParams(int liveId, int playCount) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", MyApplication.getUserId());
            json.put("liveId", liveId);
            json.put("playCount", playCount);
            json.put("group", "T");
            json.put("origin", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(json.toString());
    }

    /**
     * Body for the list request, which passes the numeric type through unchanged.
     */
    private static Map<String, Object> buildTypeParams(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", MyApplication.getUserId());
            json.put("type", type);
            json.put("group", "T");
            json.put("origin", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(json.toString());
    }

    /**
     * 获取课件
     */
    public void getLiveFiles(int liveId, LiveFileCallback callback) {
        // The callback must be non-null here, because this path calls it without the null check
        // the reply handlers use. No request is made when the network is unavailable.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> params = buildLiveIdParams(liveId);
        // The reply arrives later in the CommonRequestCallback below, so results reach the caller
        // asynchronously through the callback, never as a return value.
        HttpUtils.post2(ApiEndpoints.getLiveFileListUrl(), params,
                new CommonRequestCallback<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Transport failures are reported with one fixed message; the exception
                        // itself is only logged.
                        super.onError(ex, isOnCallback);
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError("网络异常，请检查网络后重试");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.e("tag", "result = " + result);
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            // optString returns an empty string instead of throwing when status or
                            // info is missing, so such a reply takes the error branch with an
                            // empty message.
                            String status = jsonResult.optString("status");
                            String info = jsonResult.optString("info");
                            // A success status with an empty info is reported as an empty list.
                            if ("1".equals(status)) {
                                if (!TextUtils.isEmpty(info)) {
                                    info = AesUtil.decrypt(MyApplication.appName, info).trim();
                                    Log.i("tag", "onSuccess: " + info);
                                    // The decrypted text is a JSON object whose "list" member
                                    // holds the file array. A missing member gives an empty
                                    // string, which Gson turns into null rather than an empty
                                    // list.
                                    String list = new JSONObject(info).optString("list");
                                    // The anonymous TypeToken subclass keeps the
                                    // List<LiveFileBean> element type, which a plain List.class
                                    // would lose to erasure.
                                    Type type = new TypeToken<List<LiveFileBean>>() {}.getType();
                                    // Gson fills LiveFileBean fields from matching JSON keys;
                                    // unknown keys are ignored and missing ones keep their default
                                    // values.
                                    List<LiveFileBean> postList = new Gson().fromJson(list, type);
                                    if (callback != null) {
                                        callback.onFilesLoaded(postList);
                                    }
                                } else if (callback != null) {
                                    callback.onFilesLoaded(new ArrayList<LiveFileBean>());
                                }
                            } else {
                                if (callback != null) {
                                    // A non-success status passes the server's info text through
                                    // as the message, without decrypting it.
                                    callback.onError(info);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("参数解析异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("参数解析异常");
                            }
                        }
                    }

                });
    }

    /**
     * 获取直播详情
     */
    public void getLiveInfo(int liveId, int playCount, LiveInfoCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> params = buildPlayParams(liveId, playCount);
        HttpUtils.post2(ApiEndpoints.getLiveInfoUrl(), params,
                new CommonRequestCallback<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError("网络异常，请检查网络后重试");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            String status = jsonResult.optString("status");
                            String info = jsonResult.optString("info");
                            if ("1".equals(status)) {
                                // Unlike the two list requests, an empty info on success is an
                                // error here, because there is no details object to return.
                                if (!TextUtils.isEmpty(info)) {
                                    info = AesUtil.decrypt(MyApplication.appName, info).trim();
                                    Type type = new TypeToken<LiveInfoBean>() {}.getType();
                                    // The decrypted info decodes directly as one LiveInfoBean,
                                    // with no "list" wrapper.
                                    LiveInfoBean liveInfo = new Gson().fromJson(info, type);
                                    if (callback != null) {
                                        callback.onInfoLoaded(liveInfo);
                                    }
                                } else if (callback != null) {
                                    // This uses the same fixed message as a parse failure, so
                                    // callers cannot tell the two cases apart.
                                    callback.onError("参数解析异常");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("参数解析异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("参数解析异常");
                            }
                        }
                    }

                });
    }

    /**
     * 获取直播列表
     */
    public void getLiveClasses(int type, LiveClassCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> params = buildTypeParams(type);
        HttpUtils.post2(ApiEndpoints.getLiveListUrl(), params,
                new CommonRequestCallback<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError("网络异常，请检查网络后重试");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.e("tag", "result = " + result);
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            String status = jsonResult.optString("status");
                            String info = jsonResult.optString("info");
                            if ("1".equals(status)) {
                                if (!TextUtils.isEmpty(info)) {
                                    info = AesUtil.decrypt(MyApplication.appName, info).trim();
                                    Log.i("tag", "onSuccess: " + info);
                                    // The shape matches the file list: the array sits under "list"
                                    // in the decrypted object.
                                    String list = new JSONObject(info).optString("list");
                                    Type type = new TypeToken<List<LiveClassBean>>() {}.getType();
                                    List<LiveClassBean> postList = new Gson().fromJson(list, type);
                                    if (callback != null) {
                                        callback.onClassesLoaded(postList);
                                    }
                                } else if (callback != null) {
                                    // An empty info on success is treated as no lives rather than
                                    // as an error.
                                    callback.onClassesLoaded(new ArrayList<LiveClassBean>());
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("参数解析异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("参数解析异常");
                            }
                        }
                    }

                });
    }

}

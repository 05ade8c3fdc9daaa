package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.widget.CheckVersionBean;
import com.brivetro.teacher.widget.TeacherDeleteClassBean;
import com.brivetro.teacher.widget.TeacherDeleteStudentsBean;
import com.brivetro.teacher.widget.UpdateDataBean;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Each request body is built as JSON, encrypted with AesUtil keyed by MyApplication.appName, and
 * posted through HttpUtils.post2. A reply carries a "status" field: "1" means success, with "info"
 * holding an encrypted payload, and "0" means failure, with "info" holding the server's message as
 * plain text.
 */
public class HttpApi {

    private static HttpApi instance;
    private MessageBean versionInfo;
    private String productVersion;
    private TeacherDataSyncManager classApplyDao;
    private Callback.Cancelable pendingCall;
    private Context context;
    private TeachingDataStore dataFactory;
    private String appVersion;
    private UpdateDataBean updateData;


    public interface ClassActionCallback {
        void onFail(int type, String message);

        void onSuccess();

    }

    public interface DeleteClassCallback {
        void onFail(int type, String message);

        void onDeleted(TeacherDeleteClassBean bean);
    }

    public interface ActionResultCallback {
        void onError(String message);

        void onComplete();
    }

    public interface DeleteStudentsCallback {
        void OnHttpError();

        void onDeleted(TeacherDeleteStudentsBean bean);
    }



    public interface CheckVersionCallback {
        void onFail(int type, String message);

        void onSuccess(CheckVersionBean versionBean);
    }


    public interface TeacherApplyCallback {
        void onError(String message);

        void onSuccess(TeacherApplyBean applyBean);
    }


    public interface DeleteCallback {
        void onFail(int type, String message);

        void onSuccess();
    }



    public interface ExportReportCallback {
        void OnHttpError(String msg);

        void OnHttpSuccess(ExportClassReportCompositionBean composition);

    }


    /**
     * Failure types are 520 when there is no network and 521 for every other failure. The offline
     * branch calls callback without a null check, so callers must pass a non-null callback here.
     */
    public void checkVersion(String versionName, final CheckVersionCallback callback) {
        boolean hasWifiCheck = NetworkUtils.isNetworkAvailable(context);
        if (!hasWifiCheck) {
            callback.onFail(520, "网络连接失败");
            return;
        }
        Map<String, Object> map = buildFileCountParams(versionName);
        // This is the only request whose Cancelable is kept in pendingCall. Each later
        // checkVersion call overwrites it.
        pendingCall = HttpUtils.post2(ApiEndpoints.checkVersionUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail(521, "网络连接超时");
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            /**
             * 网络请求成功，不管success还是fail都会回调
             *
             * @param jsonString 服务器返回的原始数据
             */
            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                // An empty body ends without any callback, so the caller gets neither onSuccess
                // nor onFail.
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject response = new JSONObject(jsonString);
                        String status = response.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            // Only "1" and "0" are handled. Any other non-empty status, or a
                            // missing status, produces no callback.
                            if ("1".equals(status)) {
                                String info = response.optString("info");
                                if (!TextUtils.isEmpty(info)) {
                                    // The reply is decrypted with the same key the request was
                                    // encrypted with. The result is trimmed before Gson parsing.
                                    String decodeString = AesUtil.decrypt(MyApplication.appName, info);
                                    decodeString = decodeString.trim();
                                    Log.i("HttpManager", "onSuccess: 检测新版本" + decodeString);
                                    if (callback != null) {
                                        callback.onSuccess(new Gson().fromJson(decodeString, CheckVersionBean.class));
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onFail(521, "数据错误");
                                    }
                                }

                            } else if ("0".equals(status)) {
                                String info = response.optString("info");
                                if (callback != null) {
                                    callback.onFail(521, "连接失败，请稍后重试");
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(521, "数据错误");
                        }
                    }
                }
            }

        });
    }


    /**
     * Parameters map to keys as follows: def to paperId, def2 to homeworkTypeId, def3 to
     * package_id, and clazzNames to classIds.
     */
    public Map<String, Object>  GetPublisPaperkMap(String userId, String versionId, String gradeId, String def
            , String name, String endTime, String clazzNames, String isFF,String def2,String def3) {
        // The last update times are reloaded on every call, so dataVersion always reflects the
        // current local data.
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("versionId", versionId);
            object.put("gradeId", gradeId);
            object.put("paperId", def);
            object.put("title", name);
            object.put("end_time", endTime);
            object.put("classIds", clazzNames);
            object.put("isFF", isFF);
            object.put("package_id", def3);
            if (!TextUtils.isEmpty(def2)) {
                // Integer.valueOf throws NumberFormatException on non-numeric text. The catch
                // below handles only JSONException, so that exception propagates to the caller.
                // For example, "3" is sent as the number 3, while "a" throws.
                object.put("homeworkTypeId", Integer.valueOf(def2));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String outer = object.toString();
        Log.d("HttpManager", "GetPublisPaperkMap: " + outer);
        // The md5 is taken over the plaintext JSON, not over the encrypted text.
        String md5 = Md5Util.md5(outer);
        String encode = null;
        try {
            encode = AesUtil.encrypt(MyApplication.appName, outer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", encode);
        // jsonLength is the length of the encrypted string, not of the plaintext JSON.
        map.put("jsonLength", encode.length());
        map.put("md5", md5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getDataVersion());
        map.put("origin", "Android");
        map.put("requestType", "SET");

        return map;
    }

    /**
     * The "refuse_reason" key is added only when refuseType equals "refuse". The "group" key is
     * always "T". A null refuseType throws inside the try and is caught, so the JSON keeps only
     * userId.
     */
    public Map<String, Object> buildApplyParams(String refuseType, String[] applyIds, String refuseReason) {
        net.sf.json.JSONObject jsonObj = new net.sf.json.JSONObject();
        String ts_class_apply = "";

        try {
            JSONArray jsonArrays = new JSONArray();
            String[] arr = applyIds;
            // The ids are turned into JSON array text and every double quote is stripped. For
            // example, {"12","34"} becomes the string [12,34].
            ts_class_apply = JSONArray.fromObject(arr).toString()
                    .replaceAll("\"", "");
            jsonObj.put("userId", MyApplication.getUserId());
            if (refuseType.equals("refuse")) {
                jsonObj.put("refuse_reason", refuseReason);
            }
            jsonObj.put("apply_ids", ts_class_apply);
            jsonObj.put("type", refuseType);
            jsonObj.put("group", "T");

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String result = jsonObj.toString().trim();
        return buildRequestMap(result);

    }

    /**
     * Failure types: 0 means offline, 1 means server status "0" with the server's message, 2 means
     * a parse or decrypt failure, and 3 means a transport error. The request's Cancelable is not
     * stored.
     */
    public void deleteClass(String userId, String[] delIds, final DeleteClassCallback callback) {
        boolean check = NetworkUtils.isNetworkAvailable(context);
        if (!check) {
            if (callback != null) {
                callback.onFail(0, "联网失败");
            }
            return;
        }
        Map<String, Object> map = buildDeleteClassParams(userId, delIds);
        HttpUtils.post2(ApiEndpoints.deleteClassUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail(3, "网络请求异常");
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            /**
             * 网络请求成功，不管success还是fail都会回调
             *
             * @param jsonString 服务器返回的原始数据
             */
            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                Log.i("HttpManager", "onSuccess: " + jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject response = new JSONObject(jsonString);
                        String status = response.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = response.optString("info");
                                String decodeString = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + decodeString);
                                // An empty decrypted payload produces no callback at all.
                                if (!TextUtils.isEmpty(decodeString)) {
                                    decodeString = decodeString.trim();
                                    TeacherDeleteClassBean classBean = new Gson()
                                            .fromJson(decodeString, TeacherDeleteClassBean.class);
                                    //移除已删除的班级
                                    classApplyDao.deleteClasses(classBean.getDelete());
                                    // Local removal runs before onDeleted, so listeners already
                                    // see a store without the deleted classes.
                                    if (callback != null) {
                                        callback.onDeleted(classBean);
                                    }

                                }
                            } else if ("0".equals(status)) {
                                String info = response.optString("info");
                                if (callback != null) {
                                    callback.onFail(1, info);
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(2, "数据异常");
                        }

                    }
                }
            }

        });


    }

    /**
     * Optional fields (homeworkTypeId, homeworkModel, minPracticeTimes, scoreLine) are left out
     * when empty. doNotFastForward is always sent, and defaults to "0".
     */
    public Map<String, Object> GetPublisPaperSettingsMap(String userId, String versionId, String gradeId, String paperId
            , String title, String endTime, String classIds, String isFF, String homeworkTypeId, String MFFswitch
            , String Readingswitch, String minPracticeTimes, String Score) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("versionId", versionId);
            object.put("gradeId", gradeId);
            object.put("paperId", paperId);
            object.put("title", title);
            object.put("end_time", endTime);
            object.put("classIds", classIds);
            object.put("isFF", isFF);
            if (!TextUtils.isEmpty(homeworkTypeId)) {
                // A non-numeric homeworkTypeId throws NumberFormatException past the JSONException
                // catch.
                object.put("homeworkTypeId", Integer.valueOf(homeworkTypeId));
            }
            if (!TextUtils.isEmpty(MFFswitch)) {
                object.put("doNotFastForward", MFFswitch);
            } else {
                object.put("doNotFastForward", "0");
            }
            if (!TextUtils.isEmpty(Readingswitch)) {
                object.put("homeworkModel", Readingswitch);
            }
            if (!TextUtils.isEmpty(minPracticeTimes) && !minPracticeTimes.equals("")) {
                object.put("minPracticeTimes", minPracticeTimes);
            }
            if (!TextUtils.isEmpty(Score)) {
                object.put("scoreLine", Score);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String outer = object.toString();
        String md5 = Md5Util.md5(outer);
        String encode = null;
        try {
            encode = AesUtil.encrypt(MyApplication.appName, outer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", encode);
        map.put("jsonLength", encode.length());
        map.put("md5", md5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getDataVersion());
        map.put("origin", "Android");
        map.put("requestType", "SET");

        return map;
    }

    /*老师批准或拒绝学生申请*/
    public void auditApply(String refuseType, String refuseReason
            , final String[] applyIds, final ActionResultCallback callback) {
        // With no network the caller gets onError with a fixed message.
        boolean check = NetworkUtils.isNetworkAvailable(context);
        if (!check) {
            if (callback != null) {
                callback.onError("请检查您的网络连接。");
            }
            return;
        }
        final Map<String, Object> map = buildApplyParams(refuseType, applyIds, refuseReason);

        HttpUtils.post2(ApiEndpoints.operateTeacherApplyUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors here only print the stack trace, so no callback fires.
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }


            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                // This reply is not trimmed before parsing, unlike the other calls.
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONObject response = new JSONObject(jsonString);
                        String status = response.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            } else if ("0".equals(status)) {
                                String info = response.optString("info");
                                // The status "0" branch calls callback without a null check, so a
                                // null callback is only tolerated on the other branches.
                                callback.onError(info);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onError("请求失败，数据参数异常");
                    }
                }
            }


        });


    }


    /**
     * Failure types: -1 means a transport error, 0 means offline, 1 means an empty body, 2 means a
     * parse or decrypt failure, 3 means server status "0" with its message, and 4 means a missing
     * status.
     */
    public void deleteClassTask(String[] delIds, final ClassActionCallback callback) {
        boolean check = NetworkUtils.isNetworkAvailable(context);
        if (!check) {
            if (callback != null) {
                callback.onFail(0, "网络连接失败");
            }
            return;
        }
        Map<String, Object> map = buildDeleteTaskParams(MyApplication.getUserId(), delIds);
        HttpUtils.post2(ApiEndpoints.deleteClassTaskUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail(-1, "网络连接超时，请稍后重试");
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                Log.i("HttpManager", "删除教学任务返回：：" + jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject root = new JSONObject(jsonString);
                        String status = root.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = root.optString("info");
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "删除教学解密" + info);
                                // Success is reported only when the decrypted info is non-empty.
                                // An empty decryption produces no callback.
                                if (!TextUtils.isEmpty(info)) {
                                    info = info.trim();
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                            } else if ("0".equals(status)) {
                                String info = root.optString("info");
                                if (callback != null) {
                                    callback.onFail(3, info);
                                }

                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(4, "返回参数异常");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(2, "数据解析异常");
                        }

                    }
                } else {
                    if (callback != null) {
                        callback.onFail(1, "服务器返回参数异常");
                    }
                }

            }


        });

    }


    /**
     * The chapter argument is sent as "units". homeworktype goes out as the string it was given,
     * not converted to a number. doNotFastForward defaults to "0". The other optional keys are
     * left out when empty.
     */
    public Map<String, Object> GetPublisSmartHomeworkMap(String userId, String versionId, String gradeId, String chapter
            , String title, String endTime, String classList, String homeworktype, String isFF, String isPhonetic
            , String MFFswitch, String Readingswitch, String Score, String minPracticeTimes) {
        versionInfo = dataFactory.loadLastUpdateTimes();

        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("versionId", versionId);
            object.put("gradeId", gradeId);
            object.put("units", chapter);
            object.put("title", title);
            object.put("end_time", endTime);
            object.put("classIds", classList);
            object.put("homeworktype", homeworktype);
            object.put("isFF", isFF);
            if (!TextUtils.isEmpty(isPhonetic)) {
                object.put("isPhonetic", isPhonetic);
            }
            if (!TextUtils.isEmpty(MFFswitch)) {
                object.put("doNotFastForward", MFFswitch);
            } else {
                object.put("doNotFastForward", "0");
            }
            if (!TextUtils.isEmpty(Readingswitch)) {
                object.put("homeworkModel", Readingswitch);
            }
            if (!TextUtils.isEmpty(Score)) {
                object.put("scoreLine", Score);
            }

            if (!TextUtils.isEmpty(minPracticeTimes) && !minPracticeTimes.equals("")) {
                object.put("minPracticeTimes",minPracticeTimes);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String outer = object.toString();
        String md5 = Md5Util.md5(outer);
        Log.i("HttpManager", "GetPublisSmartHomeworkMap: " + outer);
        String encode = null;
        try {
            encode = AesUtil.encrypt(MyApplication.appName, outer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", encode);
        map.put("jsonLength", encode.length());
        map.put("md5", md5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getDataVersion());
        map.put("origin", "Android");
        map.put("requestType", "SET");

        return map;
    }


    /**
     * Keys follow argument position, not argument names: groupName to userId, groupId to mobile,
     * groupIds to name, and applications to sn.
     */
    public Map<String, Object> buildTeacherParams(String groupName, String groupId, String groupIds, String applications) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", groupName);
            object.put("mobile", groupId);
            object.put("name", groupIds);
            object.put("sn", applications);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(object.toString());
    }

    /**
     * Failure types: -1 means a transport error, 0 means offline, 1 means an empty body, 2 means a
     * parse or decrypt failure, 3 means a missing status, 4 means server status "0" with its
     * message, and 5 means an empty decrypted payload.
     */
    public void deleteTeacherApply(String[] delIds, final DeleteCallback callback) {
        boolean check = NetworkUtils.isNetworkAvailable(context);
        if (!check) {
            if (callback != null) {
                callback.onFail(0, "网络连接失败");
            }
            return;
        }
        Map<String, Object> map = buildIdParams(MyApplication.getUserId(), delIds);
        // This posts to deleteClassTaskLinkUrl, with the ids built by buildIdParams.
        HttpUtils.post2(ApiEndpoints.deleteClassTaskLinkUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail(-1, "网络连接超时，请稍后重试");
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject root = new JSONObject(jsonString);
                        String status = root.optString("status");
                        Log.i("HttpManager", "onSuccess: " + jsonString);
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = root.optString("info");
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(info)) {
                                    info = info.trim();
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(5, "返回参数异常");
                                    }
                                }


                            } else if ("0".equals(status)) {
                                String info = root.optString("info");
                                if (callback != null) {
                                    callback.onFail(4, info);
                                }

                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(3, "服务器数据状态异常");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(2, "数据解析异常");
                        }

                    }
                } else {
                    if (callback != null) {
                        callback.onFail(1, "服务器参数异常");
                    }
                }

            }


        });

    }


    /**
     * Keys follow argument position: groupName to userId, groupId to ts_refuse_type, and groupIds
     * to ts_refuse_reason.
     */
    public Map<String, Object> buildApplyRefuseParams(String groupName, String[] applyIds, String groupId, String groupIds) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject jsonObj = new net.sf.json.JSONObject();
        JSONArray jsonArrays = new JSONArray();
        String[] arr = applyIds;
        // The array conversion runs outside the try, so any exception it throws reaches the
        // caller. Quotes are stripped as in buildApplyParams.
        String ts_class_apply = JSONArray.fromObject(arr).toString().replaceAll("\"", "");
        try {
            jsonObj.put("userId", groupName);
            jsonObj.put("ts_refuse_type", groupId);
            jsonObj.put("ts_refuse_reason", groupIds);
            jsonObj.element("ts_class_apply", ts_class_apply);
            jsonObj.put("group", "T");

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String result = jsonObj.toString();
        return buildRequestMap(result);
    }

    /**
     * Every failure, whether offline, transport, server status "0" or a parse error, reaches the
     * caller as a bare OnHttpError with no reason attached.
     */
    public void deleteStudents(String name, String userId, String[] delID, final DeleteStudentsCallback callback) {
        boolean b = NetworkUtils.isNetworkAvailable(context);
        if (!b) {
            if (callback != null) {
                callback.OnHttpError();
            }
            return;
        }
        Map<String, Object> map = buildStudentsParams(name, userId, delID);
        HttpUtils.post2(ApiEndpoints.deleteStudentsUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError();
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            /**
             * 网络请求成功，不管success还是fail都会回调
             *
             * @param jsonString 服务器返回的原始数据
             */
            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                Log.i("HttpManager", "onSuccess: " + jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject response = new JSONObject(jsonString);
                        String status = response.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = response.optString("info");
                                String decodeString = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + decodeString);
                                if (!TextUtils.isEmpty(decodeString)) {
                                    decodeString = decodeString.trim();
                                    TeacherDeleteStudentsBean studentsBean = new Gson()
                                            .fromJson(decodeString, TeacherDeleteStudentsBean.class);
                                    //移除已删除的学生
                                    classApplyDao.applyDeleteStudents(studentsBean);
                                    if (callback != null) {
                                        callback.onDeleted(studentsBean);
                                    }

                                }
                            } else if ("0".equals(status)) {
                                String info = response.optString("info");
                                if (callback != null) {
                                    callback.OnHttpError();
                                }
                                // The server's message is shown as a Toast after OnHttpError,
                                // because the callback has no message parameter.
                                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.OnHttpError();
                        }

                    }
                }
            }

        });

    }



}

package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetro.teacher.javabean.AllClassesBean;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;
import com.brivetro.teacher.remote.data.ReportCompositionData;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request maps for the teacher class endpoints and sends some of them. Each builder
 * serializes a JSON body and takes the MD5 of that plaintext. It then AES-encrypts the body with
 * MyApplication.appName as the key argument and returns the fields to post: json, jsonLength, md5,
 * productVersion, origin and requestType.
 */
public class HttpApi {

 
    private Context context;
 	private TeachingDataStore dataFactory;
    private String productVersion;
	/**
	 * Every builder that sends dataVersion reloads this from dataFactory first, so it holds
	 * whatever was loaded last.
	 */
	private MessageBean versionInfo;

    public interface AllClassesCallback {
        void onSuccess(AllClassesBean classesBean);
        void onError(String errorMsg);
    }

 
    /**
     * Sends params as a nested object under ts_online_class. dataVersion is read fresh from
     * dataFactory on each call.
     */
    public Map<String, Object> buildOnlineClassParams(String user_id, Map<String, String> params) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject json = new JSONObject();
        JSONObject tabData;
        try {
            net.sf.json.JSONObject j2 = new net.sf.json.JSONObject();
            j2 = net.sf.json.JSONObject.fromObject(params);
            // Copies the json-lib object into an org.json object so it can be nested in the
            // org.json body.
            tabData = new JSONObject(j2);
            json.put("userId", user_id);
            json.put("ts_online_class", tabData);
            json.put("group", "T");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        Log.i("HttpManager", "创建班级发送：：" + jsonStr);
        // Removes every backslash from the serialized text, so no escape sequence reaches the
        // server. This runs before the MD5, so the digest covers exactly the string that is
        // encrypted.
        jsonStr = jsonStr.replaceAll("\\\\", "");
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        // If encrypt threw, jsonAes is still null and this line throws NullPointerException, so no
        // map is returned without a payload.
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * Posts the school and textbook choice built by buildSchoolParams. On success the callback
     * gets no data. Any status other than "1", including a missing one, is reported through
     * onError with the server's info text.
     */
    public void submitOnlineClass(String province_id, String city_id, String zone_id,
                               String school, String school_name, String school_type, String book_id, String real_grade_id,
                               String book_version_id, String version_alias_id,
                               final SimpleCallback callback) {
        // Returns without sending a request when the device is offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> m = buildSchoolParams(province_id, city_id, zone_id,
                school, school_name, school_type, book_id, real_grade_id, book_version_id, version_alias_id);
        HttpUtils.post2(ApiEndpoints.fillBaseUrl(), m, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError("网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg", "result = " + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("参数解析异常");
                    }
                    return;
                }
                // optString returns "" for a missing key, so a reply without a status falls into
                // the error branch.
                String status = jsonObject.optString("status");
                String infoString = jsonObject.optString("info");
                try {
                    // If decryption fails, infoString keeps the raw, still encrypted text, and
                    // that is what onError receives.
                    infoString = AesUtil.decrypt(MyApplication.appName,
                            infoString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("1".equals(status)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(infoString);
                    }
                }

            }
        });
    }

 
    public interface SimpleCallback {
        void onSuccess();
        void onError(String errorMsg);
    }

 
    /**
     * Builds the task body with json-lib. ts_class_task_link is sent only when selectTaskIds is
     * non-null; an empty list sends an empty array. Unlike the id-list builders, this one strips
     * no backslashes and sends no dataVersion.
     */
    public Map<String, Object> buildClassTaskParams(String user_id, Map<String, String> params, List<Map<String, String>> selectTaskIds) {
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        net.sf.json.JSONObject tabData = new net.sf.json.JSONObject();
        tabData = net.sf.json.JSONObject.fromObject(params);
        try {
            JSONArray curTaskIds = new JSONArray();
            if (selectTaskIds != null) {
                for (int i = 0; i < selectTaskIds.size(); i++) {
                    net.sf.json.JSONObject j = new net.sf.json.JSONObject();
                    j = net.sf.json.JSONObject.fromObject(selectTaskIds.get(i));
                    curTaskIds.add(j);
                }

            }
            json.put("userId", user_id);
            json.element("ts_class_task", tabData);
            if (selectTaskIds != null) {
                json.element("ts_class_task_link", curTaskIds);
            }
            json.put("group", "T");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String jsonStr = json.toString();
        Log.i("HttpManager", "发送json-->" + jsonStr);
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;

    }

 
    /**
     * The envelope comes from buildRequestMap rather than being assembled here. origin is also
     * written inside the JSON body.
     */
    public Map<String, Object> buildUserIdParams() {
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
			json.put("userId", MyApplication.getUserId());
			json.put("origin", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> jsonMap = buildRequestMap(json.toString().trim());
        return jsonMap;
    }

 
    /**
     * Sends the apply ids as one bracketed list under ts_class_apply, together with class_id.
     */
    public Map<String, Object> buildAgreeJoinParams(String user_id, String[] detailId, String classId) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
            JSONArray agreeJoined = new JSONArray();
            String string = JSONArray.fromObject(detailId).toString();
            // Strips the quotes so string ids read as bare values: ["12","40"] becomes [12,40].
            string = string.replaceAll("\"", "");
            json.put("userId", user_id);
            json.element("ts_class_apply", string);
            json.put("class_id", classId);
			json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        jsonStr = jsonStr.replaceAll("\\\\", "");
        Log.i("HttpManager", "GetAgreeJoinClassMap: " + jsonStr);
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
     public void fetchAllClasses(final AllClassesCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("请检查您的网络连接。");
            }
            return;
        }
        Map<String, Object> m = buildUserIdParams();
        // Transport errors are only printed; the callback is not invoked for them.
        HttpUtils.post2(ApiEndpoints.getAllClassesUrl(), m, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body is the only failure reported with a fixed message.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        // Only "1" and "0" are handled. Any other or empty status, an empty
                        // decrypted info, or an exception while parsing ends without a callback.
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                // Only the success payload is decrypted; the "0" branch passes
                                // info to onError as received.
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(info)) {
                                    info = info.trim();
                                    Gson gson = new Gson();
                                    AllClassesBean bean = gson.fromJson(info, AllClassesBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(bean);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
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
     * Same id-list format as buildAgreeJoinParams, but without class_id.
     */
    public Map<String, Object> buildAgreeLeaveParams(String user_id, String[] detailId) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray agreeJoined = new JSONArray();
        String string = JSONArray.fromObject(detailId).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.element("ts_class_apply", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        jsonStr = jsonStr.replaceAll("\\\\", "");
        Log.i("HttpManager", "GetAgreeLeaveClassMap: " + jsonStr);
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * The current user id is sent under both userId and user_id.
     */
    public Map<String, Object> buildUserParams() {
        JSONObject json = new JSONObject();
        try {
			json.put("userId", MyApplication.getUserId());
			json.put("user_id", MyApplication.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> jsonMap = buildRequestMap(json.toString());
        return jsonMap;
    }

 
    /**
     * Built with Gson's JsonObject, so version_alias_id is sent as a JSON number while the other
     * values are strings.
     */
    public Map<String, Object> buildVersionAliasParams(String user_id, String version, String grade, String unit, int version_alias_id) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", user_id);
            jsonObject.addProperty("version", version);
            jsonObject.addProperty("grade", grade);
            jsonObject.addProperty("unit", unit);
            jsonObject.addProperty("origin", "Android");
            jsonObject.addProperty("version_alias_id", version_alias_id);
			jsonObject.addProperty("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> jsonMap = buildRequestMap(jsonObject.toString());
        return jsonMap;
    }

 
    /**
     * type selects the field: 0 sets start_time, 1 sets endtime, and any other value sends only
     * userId and id. No backslashes are stripped and no dataVersion is sent.
     */
    public Map<String, Object> buildTimeRangeParams(int type, String user_id, String task_id, String time) {
        JSONObject json = new JSONObject();
        String jsonStr = "";
        try {
            json.put("userId", user_id);
            json.put("id", task_id);
            if (type == 0) {// 开始时间
                json.put("start_time", time);
            } else if (type == 1) {
                json.put("endtime", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonStr = json.toString();
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    public Map<String, Object> buildFileCountParams(String user_id) {
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
			json.put("userId", user_id);
			json.put("origin", "Android");
			json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        jsonStr = jsonStr.replaceAll("\\\\", "");
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        // fileNum and createTime are always 0 and travel outside the encrypted body.
        map.put("fileNum", 0);
        map.put("createTime", 0);

			map.put("origin", "Android");
			map.put("productVersion", productVersion);
			map.put("requestType", "SET");
        return map;
    }

 
    public Map<String, Object> buildUserGroupParams() {
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
			json.put("userId", MyApplication.getUserId());
			json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> jsonMap = buildRequestMap(json.toString().trim());
        return jsonMap;
    }

 
    /**
     * Class ids go under classid in the same bracketed, unquoted form, e.g. {"5","9"} becomes
     * [5,9].
     */
    public Map<String, Object> buildDeleteClassParams(String user_id, String[] id) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray classIds = new JSONArray();
        String string = JSONArray.fromObject(id).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.element("classid", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        jsonStr = jsonStr.replaceAll("\\\\", "");
        Log.i("HttpManager", "GetDeleteClassMap: " + jsonStr);
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    public Map<String, Object> buildClassTypeParams(String class_id, String type) {
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
			json.put("userId", MyApplication.getUserId());
			json.put("class_id", class_id);
            json.put("type", type);
			json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> jsonMap = buildRequestMap(json.toString().trim());
        return jsonMap;
    }

 
    /**
     * Unlike the other id-list builders, this one strips no backslashes before hashing.
     */
    public Map<String, Object> buildIdParams(String user_id, String[] id) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray delId = new JSONArray();
        String string = JSONArray.fromObject(id).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.element("id", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    public interface TeacherApplyCallback {
        void onSuccess(TeacherApplyBean info);
        void onError(String errorMsg);
    }

 
    /**
     * Reply handling matches fetchAllClasses: transport errors, unknown statuses and parse
     * exceptions produce no callback.
     */
    public void fetchTeacherApply(final String class_id, final String type, final TeacherApplyCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("请检查您的网络连接。");
            }
            return;
        }
        Map<String, Object> m = buildClassTypeParams(class_id, type);
        HttpUtils.post2(ApiEndpoints.getClassSubjectTeachersUrl(), m, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(info)) {
                                    info = info.trim();
                                    Gson gson = new Gson();
                                    TeacherApplyBean bean = gson.fromJson(info, TeacherApplyBean.class);
                                    callback.onSuccess(bean);
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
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
     * Task ids go under taskId as a bracketed, unquoted list. Backslashes are not stripped here.
     */
    public Map<String, Object> buildDeleteTaskParams(String user_id, String[] task_id) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray taskIds = new JSONArray();
        String string = JSONArray.fromObject(task_id).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.element("taskId", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        Log.i("HttpManager", "删除教学任务上传::" + jsonStr);
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    public interface ExportReportCallback {
        void OnHttpSuccess(ExportClassReportCompositionBean bean);
        void OnHttpError(String errorMsg);
    }

 
    /**
     * Goes through RetrofitClient instead of HttpUtils and makes no network check first; failures
     * arrive in onFailure.
     */
    public void exportClassReport(String user_id, String class_id, int day, final ExportReportCallback callback) {
        ReportCompositionData data = new ReportCompositionData(context);
        RetrofitClient.getAltApi().exportClassReportComposition(data.exportClassReportComposition(user_id, class_id, day)).
                compose(SchedulerTransformer.<String>ioToMainTransformer(context)).subscribe(new ResponseSubscriber<String>() {
            @Override
            protected void onFailure(String errorMsg) {
                Log.d("HttpManager", "exportClassReportComposition:onFailure: " + errorMsg);
                callback.OnHttpError(errorMsg);

            }

            @Override
            protected void attachDisposable(Disposable d) {
                // Every call registers its subscription with DisposableManager under the same
                // fixed key.
                DisposableManager.getInstance().addDisposable("Teachertool/exportClassReportComposition", d);
            }

            @Override
            protected void onSuccess(String data) {
                Log.d("HttpManager", "exportClassReportComposition:onSuccess: " + data);
                Gson gson = new Gson();
                // The whole success string is parsed as the bean; no status check or decryption
                // happens here.
                ExportClassReportCompositionBean bean = gson.fromJson(data, ExportClassReportCompositionBean.class);
                callback.OnHttpSuccess(bean);

            }
        });

    }

 
    /**
     * Student ids go under stuids as a bracketed, unquoted list alongside classid.
     */
    public Map<String, Object> buildStudentsParams(String user_id, String class_id, String[] object) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray students = new JSONArray();
        String string = JSONArray.fromObject(object).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.put("classid", class_id);
            json.element("stuids", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        jsonStr = jsonStr.replaceAll("\\\\", "");
        String jsonMd5 = Md5Util.getMd5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * userId comes from MyApplication, not from a parameter. All ids are sent as JSON strings as
     * passed, and a null argument leaves its key out, since org.json put with a null value removes
     * the mapping.
     */
    public Map<String, Object> buildSchoolParams(String province_id, String city_id, String zone_id, String school, String school_name, String school_type, String book_id, String real_grade_id, String book_version_id, String version_alias_id) {
        JSONObject json = new JSONObject();
        try {
			json.put("userId",MyApplication.getUserId());
            json.put("province_id", province_id);
            json.put("city_id", city_id);
            json.put("zone_id", zone_id);
            json.put("school", school);
            json.put("school_name", school_name);
            json.put("school_type", school_type);
            json.put("book_id", book_id);
            json.put("real_grade_id", real_grade_id);
            json.put("book_version_id", book_version_id);
            json.put("version_alias_id", version_alias_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> jsonMap = buildRequestMap(json.toString());
        return jsonMap;
    }

}

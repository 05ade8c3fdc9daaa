package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetro.teacher.remote.data.ReportCompositionData;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.GroupQrcodeBean;
import com.brivetro.teacher.javabean.HomeworkClassUnsubmitUsersBean;
import com.brivetro.teacher.javabean.HomeworkModelBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.TeacherAddClassBean;
import com.brivetro.teacher.widget.UpdateDataBean;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {
    private static HttpApi instance;
    private Context context;
    private MessageBean versionInfo;
    private UpdateDataBean updateDataBean;
    private String productVersion;
    private TeachingDataStore dataFactory;
    private TeacherDataSyncManager classApplyDao;

    public Map<String, Object> buildUserHidRequest(String userId, String hid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("hid", hid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        String md5 = Md5Util.md5(json);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("productVersion", productVersion);
        param.put("origin", "Android");
        param.put("requestType", "SET");
        return param;
    }

    public Map<String, Object> buildUserRequest() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", MyApplication.getUserId());
        jsonObject.addProperty("user_id", MyApplication.getUserId());
        return buildRequestMap(jsonObject.toString());
    }

    public Map<String, Object> buildClassInfoRequest(String userId, String classId, String name, String comment,
                                                     String gradeId) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("classid", classId);
            jsonObject.put("name", name);
            jsonObject.put("comment", comment);
            jsonObject.put("grade_id", gradeId);
            jsonObject.put("group", "T");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        String md5 = Md5Util.md5(json);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("productVersion", productVersion);
        param.put("dataVersion", versionInfo.getContent());
        param.put("origin", "Android");
        param.put("requestType", "SET");
        return param;
    }

    /**
     * 获取老师群二维码
     */
    public void fetchGroupQrcode(final GroupQrcodeCallback callback) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            callback.OnHttpError("网络连接异常");
            return;
        }
        Map<String, Object> param = buildUserRequest();
        HttpUtils.post2(ApiEndpoints.getTeacherKefuQrcodeUrl(), param, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError("请求失败，网络连接异常");
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s)) {
                    String data = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.optString("status");
                        String info = jsonObject.optString("info");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String s1 = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + s1);
                                if (!TextUtils.isEmpty(s1)) {
                                    String string = s1.trim();
                                    Gson gson = new Gson();
                                    GroupQrcodeBean groupQrcodeBean = gson.fromJson(string, GroupQrcodeBean.class);
                                    if (callback != null) {
                                        callback.onQrcodeLoaded(groupQrcodeBean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.OnHttpError("服务器参数异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                if (callback != null) {
                                    callback.OnHttpError(info);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.OnHttpError("服务器参数异常");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.OnHttpError("请求失败，参数异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.OnHttpError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

    /**
     * 编辑任务
     */
    public Map<String, Object> buildEditTaskRequest(String userId, Map<String, String> taskMap) {
        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
        net.sf.json.JSONObject object = new net.sf.json.JSONObject();
        object = net.sf.json.JSONObject.fromObject(taskMap);
        try {
            jsonObject.put("userId", userId);
            jsonObject.element("ts_class_task", object);
            jsonObject.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String classJson = jsonObject.toString();
        Log.i("HttpManager", "editTaskJson-->" + classJson);
        String md5 = Md5Util.md5(classJson);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, classJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("productVersion", productVersion);
        param.put("origin", "Android");
        param.put("requestType", "SET");
        return param;
    }

    /**
     * 获取未提交名单
     */
    public void fetchUnsubmittedUsers(String crid, String reid, final UnsubmitUsersCallback callback) {
        ReportCompositionData reportCompositionData = new ReportCompositionData(context);
        RetrofitClient.getAltApi()
                .getHomeworkClassUnsubmitUsers(reportCompositionData.getReportCompositionsByIds(crid, reid))
                .b(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String errMsg) {
                        Log.d("HttpManager", "getHomeworkClassUnsubmitUsers:onFailure: " + errMsg);
                        callback.OnHttpError(errMsg);
                    }

                    @Override
                    protected void attachDisposable(Disposable d) {
                        DisposableManager.getInstance().addDisposable("TeacherHomework/getHomeworkClassUnsubmitUsers", d);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Log.d("HttpManager", "getHomeworkClassUnsubmitUsers:onSuccess: " + json);
                        HomeworkClassUnsubmitUsersBean usersBean = new Gson().fromJson(json, HomeworkClassUnsubmitUsersBean.class);
                        callback.onUsersLoaded(usersBean);
                    }
                });
    }

    /**
     * 编辑任务关联班级
     */
    public Map<String, Object> buildEditTaskLinkRequest(String userId, List<Map<String, String>> taskLinkList) {
        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
        try {
            net.sf.json.JSONObject object;
            JSONArray array = new JSONArray();
            if (taskLinkList != null) {
                for (int i = 0; i < taskLinkList.size(); i++) {
                    //转换
                    object = new net.sf.json.JSONObject();
                    object = net.sf.json.JSONObject.fromObject(taskLinkList.get(i));
                    array.add(object);
                }
            }
            jsonObject.put("userId", userId);
            jsonObject.element("ts_class_task_link", array);
            jsonObject.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String classJson = jsonObject.toString();
        Log.i("HttpManager", "editJson-->" + classJson);
        String md5 = Md5Util.md5(classJson);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, classJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("productVersion", productVersion);
        param.put("origin", "Android");
        param.put("requestType", "SET");
        return param;
    }

    public Map<String, Object> buildTestCompositionRequest(String sub, String grade, String modeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", MyApplication.getUserId());
            json.put("version", MyApplication.getInstance().getVersionId());
            json.put("grade",MyApplication.getInstance().getDeviceId());
            json.put("hid", sub);
            json.put("cid", grade);
            json.put("tid", modeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String info = json.toString();
        Log.i("TTT", "getTestCompositionMap: " + info);
        return buildRequestMap(info);
    }

    /**
     * 编辑账户信息
     */
    public Map<String, Object> buildUserExpandRequest(String userId,
                                                      Map<String, String> userUpdateMap,
                                                      Map<String, String> userExpandMap) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject jsonObject = new JSONObject();
        try {
            net.sf.json.JSONObject tsObject = new net.sf.json.JSONObject();
            tsObject = net.sf.json.JSONObject.fromObject(userUpdateMap);
            net.sf.json.JSONObject tsExpandObject = new net.sf.json.JSONObject();
            tsExpandObject = net.sf.json.JSONObject.fromObject(userExpandMap);

            //ts_user——0
            JSONObject userUpdateJsonObject = new JSONObject(tsObject);
            //将jsonobject包装成一个JSONObject对象
            JSONObject json_user = new JSONObject();
            json_user.put("0", userUpdateJsonObject);
            //ts_user_expand——0
            JSONObject userExpandJsonObject = new JSONObject(tsExpandObject);
            //将jsonobject包装成一个JSONObject对象
            JSONObject json_userExpand = new JSONObject();
            json_userExpand.put("0", userExpandJsonObject);

            jsonObject.put("userId", userId);
            jsonObject.put("ts_user", json_user);
            jsonObject.put("ts_user_expand", json_userExpand);
            jsonObject.put("group", "T");
        } catch (JSONException error) {
            error.printStackTrace();
        }
        String jsonStr = jsonObject.toString().replaceAll("\\\\", "");
        String md5 = Md5Util.md5(jsonStr);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("requestType", "SET");
        param.put("productVersion", productVersion);
        param.put("dataVersion", versionInfo.getContent());
        param.put("origin", "Android");
        return param;
    }

    /**
     * 获取批阅布置任务
     */
    public void fetchHomeworkModel(final HomeworkModelCallback callback) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            if (callback != null) {
                callback.onError("请检查您的网络连接。");
            }
            return;
        }
        Map<String, Object> map = buildOriginRequest();
        HttpUtils.post2(ApiEndpoints.getHomeworkModelForAppUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError("请求失败，数据参数异常");
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                String decrypt = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(decrypt)) {
                                    String data = decrypt.trim();
                                    Gson gson = new Gson();
                                    HomeworkModelBean modelBean = gson.fromJson(data, HomeworkModelBean.class);
                                    if (callback != null) {
                                        callback.onModelLoaded(modelBean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError("请求失败，数据参数异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                callback.onError(info);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("请求失败，数据参数异常");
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
     * 创建班级
     */

    public void addTeacherClass(String userId, Map<String, String> classMap, final AddClassCallback callback) {
        // 检查网络状态
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            if (callback != null) {
                callback.OnHttpError();
            }
            return;
        }
        // 构建请求参数
        Map<String, Object> map = buildOnlineClassParams(userId, classMap);
        // 发送网络请求
        HttpUtils.post2(ApiEndpoints.addClassUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }


            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "onSuccess: " + s);
                if (!TextUtils.isEmpty(s)) {
                    String developers = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(developers);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                String s1 = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + s1);
                                if (!TextUtils.isEmpty(s1)) {
                                    String data = s1.trim();
                                    Gson gson = new Gson();
                                    TeacherAddClassBean teacherAddClassBean = gson.fromJson(data, TeacherAddClassBean.class);
                                    classApplyDao.saveAddedClass(teacherAddClassBean.getTs_class_user(), teacherAddClassBean.getTs_online_class(), teacherAddClassBean, new TeacherDataSyncManager.SaveClassCallback() {

                                        @Override
                                        public void onFailure() {
                                            if (callback != null) {
                                                callback.OnHttpError();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(TeacherAddClassBean teacherAddClassBean) {
                                            if (callback != null) {
                                                callback.OnHttpSuccess(teacherAddClassBean);
                                            }
                                        }
                                    });
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                if (callback != null) {
                                    callback.OnHttpError();
                                }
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

    public Map<String, Object> buildClassRequest(String sub, String grade) {
        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
        try {
            jsonObject.put("userId", MyApplication.getUserId());
            jsonObject.put("group", "T");
            jsonObject.put("hid", sub);
            jsonObject.put("classid", grade);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString().trim();
        return buildRequestMap(jsonStr);
    }

    public Map<String, Object> buildOriginRequest() {
        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
        try {
            jsonObject.put("userId", MyApplication.getUserId());
            jsonObject.put("origin", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString().trim();
        return buildRequestMap(jsonStr);
    }

    /**
     * 添加教学任务
     */
    public void addTeachingTask(Map<String, String> taskInfo, List<Map<String, String>> taskClass,
                                final AddClassTaskCallback callback) {
        // 检查网络状态
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            if (callback != null) {
                callback.onError(0, "网络连接失败");
            }
            return;
        }
        // 构建请求参数
        Map<String, Object> map = buildClassTaskParams(MyApplication.getUserId(), taskInfo, taskClass);
        // 发送网络请求
        HttpUtils.post2(ApiEndpoints.addClassTaskUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError(-1, "网络连接超时，请稍后重试");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "添加教学任务返回：" + s);
                if (!TextUtils.isEmpty(s)) {
                    String developers = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(developers);
                        String status = jsonObject.optString("status");
                        Log.i("HttpManager", "添加教学任务解密：" + status);
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                String s1 = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", s1);
                                if (!TextUtils.isEmpty(s1)) {
                                    String data = s1.trim();
                                    Gson gson = new Gson();
                                    AddClassTaskBean bean = gson.fromJson(data, AddClassTaskBean.class);
                                    if (callback != null) {
                                        callback.onLoaded(bean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(5, "请求返回参数异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                Log.i("HttpManager", info);
                                if (callback != null) {
                                    callback.onError(4, info);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(3, "服务器返回参数状态异常");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(2, "数据解析异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(1, "服务器返回参数异常");
                    }
                }
            }
        });
    }

    public interface UnsubmitUsersCallback {
        void onUsersLoaded(HomeworkClassUnsubmitUsersBean unsubmitUsersBean);
        void OnHttpError(String errorMsg);
    }

    public interface AddClassCallback {
        void OnHttpError();
        void OnHttpSuccess(TeacherAddClassBean teacherAddClassBean);
    }
    public interface AddClassTaskCallback {
        void onLoaded(AddClassTaskBean addClassTaskBean);
        void onError(int code, String msg);
    }

    public interface GroupQrcodeCallback {
        void onQrcodeLoaded(GroupQrcodeBean groupQrcodeBean);
        void OnHttpError(String errorMsg);
    }

    public interface ExportReportCallback {
        void OnHttpSuccess(ExportClassReportCompositionBean exportReport);
        void OnHttpError(String errorMsg);
    }

    public interface TeacherApplyCallback {
        void onApplyLoaded(TeacherApplyBean teacherApplyBean);
        void onError(String errorMsg);
    }

    public interface HomeworkModelCallback {
        void onModelLoaded(HomeworkModelBean modelBean);
        void onError(String msg);
    }
}

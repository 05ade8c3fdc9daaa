package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.LoveMarkQrcodeBean;
import com.brivetro.teacher.javabean.LoveMarkQrurlBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.widget.NewTaskForLinkBean;
import com.brivetro.teacher.widget.TeacherAgreeClassJoinBean;
import com.brivetro.teacher.widget.TeacherAgreeClassLeaveBean;
import com.brivetro.teacher.widget.UpdateDataBean;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {

    public interface NewTaskCallback {
        void onLoaded(NewTaskForLinkBean bean);
        void onFail(int reason, String errorMsg);
    }

    private TeacherDataSyncManager classApplyDao;
    private String productVersion;
    private TeachingDataStore dataFactory;
    private Context context;
    private static HttpApi instance;
    private MessageBean versionInfo;
    private UpdateDataBean updateData;
    public interface AgreeJoinCallback {
        void onAgreed(TeacherAgreeClassJoinBean bean);
        void OnHttpError();
    }

    public interface AgreeLeaveCallback {
        void onAgreed(TeacherAgreeClassLeaveBean bean);
        void OnHttpError();
    }

    public interface ConfirmCallback {
        void onSucceed();
        void OnHttpError(String message);
    }
    public interface TeacherApplyCallback {
        void onSuccess(TeacherApplyBean teacherApplyBean);
        void onError(String message);
    }
    public interface LoveMarkQrcodeCallback {
        void onSuccess(LoveMarkQrcodeBean loveMarkQrcodeBean);
        void OnHttpError(String message);
    }

    public interface LoveMarkQrurlCallback {
        void onSuccess(LoveMarkQrurlBean loveMarkQrurlBean);
        void OnHttpError(String message);
    }
    public interface ExportReportCallback {
        void OnHttpSuccess(ExportClassReportCompositionBean bean);
        void OnHttpError(String message);
    }

    /**
     * 请求新建讲-练-测链接信息
     * @param modelObjs
     */
    public void requestNewTaskForLink(List<Map<String,String>> modelObjs, final NewTaskCallback callback){
        if(!NetworkUtils.isNetworkAvailable(context)){
            if(callback!=null){
                callback.onFail(0, "网络连接失败");
            }
            return;
        }
        Map<String, Object> requestMap = this.buildEditTaskLinkRequest(MyApplication.getUserId(),modelObjs);
        String url = ApiEndpoints.addNewClassTaskLinkUrl();
            HttpUtils.post2(url,requestMap, new CommonRequestCallback<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    ex.printStackTrace();
                    if(callback!=null){
                        callback.onFail(-1, "网络连接超时，请稍后重试");
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }

                @Override
                public void onSuccess(String rst) {
                    super.onSuccess(rst);
                    Log.i("HttpManager","result-->"+rst);
                    if(!TextUtils.isEmpty(rst)){
                        String result = rst.trim();
                        try {
                            JSONObject resultObject = new JSONObject(result);
                            String status = resultObject.optString("status");
                            Log.i("HttpManager","status--->"+status);
                            if(!TextUtils.isEmpty(status)){
                                if("1".equals(status)){
                                    String info = resultObject.optString("info");
                                    String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                    Log.i("HttpManager",strJson);
                                    Gson gson = new Gson();
                                    NewTaskForLinkBean bean = gson.fromJson(strJson.trim(),NewTaskForLinkBean.class);
                                    if(!TextUtils.isEmpty(strJson)){
                                        if(callback!=null){
                                            callback.onLoaded(bean);
                                        }
                                    }else {
                                        if(callback!=null){
                                            callback.onFail(5, "返回数据异常");
                                        }
                                    }
                                } else if("0".equals(status)){
                                    String info = resultObject.optString("info");
                                    if(callback!=null){
                                        callback.onFail(4, info);
                                    }
                                }
                            }else {
                                if(callback!=null){
                                    callback.onFail(3, "服务器返回状态异常");
                                }
                            }
                        }catch (Exception ee){
                            ee.printStackTrace();
                            if(callback!=null){
                                callback.onFail(2, "数据解析异常");
                            }
                        }
                    }else {
                        if(callback!=null){
                            callback.onFail(1, "服务器返回数据异常");
                        }
                    }
                }
            });
    }

    /**
     * 请求爱心分享的二维码
     * @param callback 回调对象
     */
    public void requestLoveMarkQrcode(final LoveMarkQrcodeCallback callback){
        if(!NetworkUtils.isNetworkAvailable(context)){
            callback.OnHttpError("网络连接异常");
            return;
        }
        Map<String, Object> requestMapForQrcode = this.buildUserIdMapForQrcode();
        String url = ApiEndpoints.getLoveMarkQrcodeUrl();
        HttpUtils.post2(url,requestMapForQrcode, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError("请求失败，网络连接异常");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        String info = resultObject.optString("info");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                               String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + strJson);
                                if (!TextUtils.isEmpty(strJson)) {
                                    Gson gson = new Gson();
                                    LoveMarkQrcodeBean bean = gson.fromJson(strJson.trim(), LoveMarkQrcodeBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(bean);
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
     * 请求同意学生入班
     * @param classId 班级id
     * @param agreeStuIds 被同意的学生id列表
     * @param agreeClassApplies 申请信息
     * @param callback 回调对象
     */
    public void requestAgreeClassJoin(String classId, String[] agreeStuIds,
                                      String agreeClassApplies, final AgreeJoinCallback callback){
       if(!NetworkUtils.isNetworkAvailable(context)){
            if(callback!=null){
                callback.OnHttpError();
            }
            return;
        }
        Map<String, Object> agreeJoinParams = this.buildAgreeJoinParams(classId,agreeStuIds,agreeClassApplies);
        String url = ApiEndpoints.agreeClassJoinApplyUrl();
        HttpUtils.post2(url,agreeJoinParams, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                 if(callback!=null){
                    callback.OnHttpError();
                 }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                Log.i("HttpManager", "onSuccess: " +rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = resultObject.optString("info");
                                String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(strJson)) {
                                    String strJson2 = strJson.trim();
                                    Log.i("HttpManager", "onSuccess: "+strJson2);
                                    Gson gson = new Gson();
                                    TeacherAgreeClassJoinBean bean = gson.fromJson(strJson2, TeacherAgreeClassJoinBean.class);
                                    HttpApi.this.classApplyDao.saveAgreedClassJoins(bean.getTs_class_user(),
                                                bean.getTs_class_apply(), bean.getTs_online_class());
                                    if (callback != null) {
                                       callback.onAgreed(bean);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = resultObject.optString("info");
                                if(callback!=null){
                                    callback.OnHttpError();
                                }
                                Toast.makeText(HttpApi.this.context,info,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.OnHttpError();
                        }
                    }
                }
            }
        });

    }

    /**
     * 请求同意学生退班
     * @param classId 班级id
     * @param agreeStuIds 被同意的学生id列表
     * @param callback 回调对象
     */
    public void requestAgreeClassLeave(String classId, String[] agreeStuIds, final AgreeLeaveCallback callback){
        Map<String, Object> requestMap = this.buildAgreeLeaveParams(classId,agreeStuIds);
        if(!NetworkUtils.isNetworkAvailable(context)){
            if(callback!=null){
                callback.OnHttpError();
            }
            return;
        }
        String url = ApiEndpoints.agreeClassLeaveApplyUrl();
        HttpUtils.post2(url,requestMap, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if(callback!=null){
                    callback.OnHttpError();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                Log.i("HttpManager", "onSuccess: " +rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = resultObject.optString("info");
                                String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: "+strJson);
                                if(!TextUtils.isEmpty(strJson)){
                                    String strJson2 = strJson.trim();
                                    Gson gson = new Gson();
                                    TeacherAgreeClassLeaveBean bean = gson.fromJson(strJson2, TeacherAgreeClassLeaveBean.class);
                                    HttpApi.this.classApplyDao.saveAgreedClassLeaves(bean.getTs_class_user(),
                                               bean.getTs_class_apply(), bean.getTs_online_class());
                                    if(callback!=null){
                                       callback.onAgreed(bean);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = resultObject.optString("info");
                                if(callback!=null){
                                    callback.OnHttpError();
                                }
                                Toast.makeText(HttpApi.this.context,info,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.OnHttpError();
                        }
                    }
                }
            }
        });

    }

    /**
     * 构建批改作业的请求参数
     * @param homeworkId 作业id
     * @param classId 班级id
     * @param userId 用户id
     * @return 请求参数
     */
    public Map<String,Object> getMarkHomeworkMap(String homeworkId, String classId, String userId){
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject homeworkJSON = new JSONObject();
        try {
            homeworkJSON.put("userId", userId);
            homeworkJSON.put("homework_id", homeworkId);
            homeworkJSON.put("class_id", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String homeworkJSONStr = homeworkJSON.toString();
        String md5 = Md5Util.md5(homeworkJSONStr);
        String params = null;
        Log.i("HttpManager","GetMarkHomeworkMap: 发送json:"+homeworkJSONStr);
        try {
            params = AesUtil.encrypt(MyApplication.appName, homeworkJSONStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("json", params);
        parameters.put("jsonLength", params.length());
        parameters.put("md5",md5);
        parameters.put("productVersion",productVersion);
        parameters.put("dataVersion",versionInfo.getContent());
        parameters.put("origin", "Android");
        parameters.put("group","T");
        parameters.put("requestType", "SET");
        return  parameters;
    }

    /**
     * 构建请求二维码的参数
     * @return 请求二维码的参数
     */
    public Map<String, Object> buildUserIdMapForQrcode() {
        JsonObject json = new JsonObject();
        json.addProperty("userId",MyApplication.getUserId());
        json.addProperty("user_id",MyApplication.getUserId());
        return buildRequestMap(json.toString());
    }
    /**
     * 请求调整班级学生
     * @param userId 用户id
     * @param oldClassId 调出班级id
     * @param newClassId 调入班级id
     * @param stuIds 转班学生id列表
     * @return 请求参数
     */
    public Map<String,Object> getMoveStudentsMap(String userId, String oldClassId, String newClassId, String[] stuIds) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject classJSON = new net.sf.json.JSONObject();
        JSONArray stuIdsJson = new JSONArray();
        String stuIdsStr = JSONArray.fromObject(stuIds).toString();
        stuIdsStr = stuIdsStr.replaceAll("\"","");
        try {
            classJSON.put("userId", userId);
            classJSON.put("fromClassId", oldClassId);
            classJSON.put("toClassId", newClassId);
            classJSON.element("stuIds",stuIdsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fixedData = classJSON.toString();
        String tempStr = fixedData.replaceAll("\\\\","");
        Log.i("HttpManager","GetMoveStudentsMap: "+tempStr);
        String md5 = Md5Util.md5(tempStr);
        String params = null;
        try {
            params = AesUtil.encrypt(MyApplication.appName,tempStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("json",params);
        parameters.put("jsonLength", params.length());
        parameters.put("md5",md5);
        parameters.put("productVersion",productVersion);
        parameters.put("dataVersion",versionInfo.getContent());
        parameters.put("origin", "Android");
        parameters.put("requestType", "SET");
        return parameters;
    }

    /**
     * 请求爱心分享的链接
     * @param callback 回调对象
     */
    public void requestLoveMarkQrurl(final LoveMarkQrurlCallback callback){
        if(!NetworkUtils.isNetworkAvailable(context)){
            callback.OnHttpError("网络连接异常");
            return;
        }
        Map<String, Object> requestMapForQrurl = this.buildUserIdMapForQrurl();
        String url = ApiEndpoints.getLoveMarkLinkUrl();
        HttpUtils.post2(url,requestMapForQrurl, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError("请求失败，网络连接异常");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        String info = resultObject.optString("info");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + strJson);
                                if (!TextUtils.isEmpty(strJson)) {
                                    Gson gson = new Gson();
                                    LoveMarkQrurlBean bean = gson.fromJson(strJson.trim(), LoveMarkQrurlBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(bean);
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
     * 提交老师的教材设置；服务器返回后回调成功
     * @param userId
     * @param versionId
     * @param gradeId
     * @param classId
     * @param isAll
     */
    public void requestSetHomework(String userId, String versionId, String gradeId, String classId, int isAll, final ConfirmCallback callback) {
        if(!NetworkUtils.isNetworkAvailable(context)){
           if(callback!=null){
               callback.OnHttpError("网络连接失败");
           }
            return;
        }
        Map<String, Object> requestMap = this.buildVersionAliasParams(userId,versionId,gradeId,classId,isAll);
        String url = ApiEndpoints.changeDefaultBookUrl();
        HttpUtils.post2(url,requestMap, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if(callback != null){
                    callback.OnHttpError("网络连接超时");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                if (callback != null) {
                                    callback.onSucceed();
                                }
                            } else if ("0".equals(status)) {
                                String info = resultObject.optString("info");
                                Log.i("HttpManager", "onSuccess: status=0::" + info);

                                if (callback != null) {
                                    callback.onSucceed();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onSucceed();
                    }
                }
            }
        });
    }

    /**
     * 获取发布班级作业的请求参数对象
     * 可选参数为空时不写入请求，doNotFastForward 为空时写入 "0"
     * @param userId 用户id
     * @param versionId 教材id
     * @param gradeId 年级id
     * @param units 单元
     * @param title 标题
     * @param endTime 作业结束时间
     * @param classIds 班级id列表
     * @param homeworkType 作业类型
     * @param isFF 是否允许快进
     * @param tids 知识点id列表
     * @param wids 题目id列表
     * @param publishType 发布类型
     * @param isPhonetic 是否显示音标
     * @param selfCorrect 纠正方式
     * @param compositionScore 作文是否显示得分
     * @param answerType 作文是否显示参考答案
     * @param compositionWord 作文要求
     * @param minPracticeTimes 最小练习次数
     * @param doNotFastForward 作业是否设置不能快进
     * @param homeworkModel 作业模式
     * @param scoreLine 作业及格线
     * @return 请求的参数对象
     */
    public Map<String, Object> getPublishClassHomeworkMap(String userId, String versionId,
                                                          String gradeId, String units, String title, String endTime,
                                                          String classIds, String homeworkType, String isFF, String tids, String wids,
                                                          String publishType, String isPhonetic, String selfCorrect,
                                                          String compositionScore, String answerType, String compositionWord,
                                                          String minPracticeTimes, String doNotFastForward,
                                                          String homeworkModel, String scoreLine) {

        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject homeworkObject = new JSONObject();
        try{
            homeworkObject.put("userId",userId);
            homeworkObject.put("versionId",versionId);
            homeworkObject.put("gradeId", gradeId);
            homeworkObject.put("units",units);
            homeworkObject.put("title",title);
            homeworkObject.put("end_time", endTime);
            homeworkObject.put("classIds",classIds);
            homeworkObject.put("homeworktype",homeworkType);

            if(!TextUtils.isEmpty(wids)&&!wids.equals("")){
                homeworkObject.put("wids", wids);
            }
            if(!TextUtils.isEmpty(tids)&&!tids.equals("")){
                homeworkObject.put("tids", tids);
            }
            if(!TextUtils.isEmpty(publishType)&&!publishType.equals("")){
                homeworkObject.put("publishType", publishType);
            }
            homeworkObject.put("isFF", isFF);
            if(!TextUtils.isEmpty(isPhonetic)&&!isPhonetic.equals("")){
                homeworkObject.put("isPhonetic", isPhonetic);
            }
            if(!TextUtils.isEmpty(selfCorrect)&&!selfCorrect.equals("")){
                homeworkObject.put("selfCorrect", selfCorrect);
            }
            if(!TextUtils.isEmpty(compositionScore)&&!compositionScore.equals("")){
                homeworkObject.put("compositionScore", compositionScore);
            }
            if(!TextUtils.isEmpty(answerType)&&!answerType.equals("")){
                homeworkObject.put("answerType", answerType);
            }
            if(!TextUtils.isEmpty(compositionWord)&&!compositionWord.equals("")){
                homeworkObject.put("compositionWord", compositionWord);
            }
            if(!TextUtils.isEmpty(minPracticeTimes)&&!minPracticeTimes.equals("")){
                homeworkObject.put("minPracticeTimes", minPracticeTimes);
            }
            if(!TextUtils.isEmpty(doNotFastForward)){
                homeworkObject.put("doNotFastForward",doNotFastForward);
            }else{
                homeworkObject.put("doNotFastForward","0");
            }
            if(!TextUtils.isEmpty(homeworkModel)){
                homeworkObject.put("homeworkModel",homeworkModel);
            }
            if(!TextUtils.isEmpty(scoreLine)){
                homeworkObject.put("scoreLine",scoreLine);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        String homeworkJSONStr = homeworkObject.toString();
        String md5 = Md5Util.md5(homeworkJSONStr);
        String params = null;
        Log.i("HttpManager","GetPublisClassHomeworkMap: "+homeworkJSONStr);
        try {
            params = AesUtil.encrypt(MyApplication.appName,homeworkJSONStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("json",params);
        parameters.put("jsonLength", params.length());
        parameters.put("md5",md5);
        parameters.put("productVersion",productVersion);
        parameters.put("dataVersion",versionInfo.getContent());
        parameters.put("origin", "Android");
        parameters.put("group","T");
        parameters.put("requestType", "SET");
        return parameters;
    }

    /**
     * 构建请求链接的参数
     * @return 请求链接的参数
     */
    public Map<String, Object> buildUserIdMapForQrurl() {
        JsonObject json = new JsonObject();
        json.addProperty("userId",MyApplication.getUserId());
        json.addProperty("user_id",MyApplication.getUserId());
        return buildRequestMap(json.toString());
    }
}

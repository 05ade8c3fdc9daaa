/*
 * Sends the teacher report requests and hands the results back through one callback interface per
 * request. Every fetch or publish method first checks connectivity and then builds a JSON
 * parameter object with one of the private builders. That object goes through
 * HttpApi.buildRequestMap and is posted with HttpUtils.post2. Each response handler reads status
 * and info from the reply; status "1" means success. For the fetch methods, info is then decrypted
 * with AesUtil, keyed by MyApplication.appName, and parsed by Gson into that method's bean. The
 * only shared state is the Context used for the connectivity check.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetro.teacher.javabean.ClassCountsAndStudentLevels;
import com.brivetro.teacher.javabean.ClassesCountLevelsBean;
import com.brivetro.teacher.javabean.ReportMonthBean;
import com.brivetro.teacher.javabean.StudentKnowledgeReportDetailBean;
import com.brivetro.teacher.javabean.StudentMainTypeReportDetailBean;
import com.brivetro.teacher.javabean.WeikeMD5Bean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds nothing per request: each call builds its own parameter map and its own anonymous response
 * handler, so calls do not share results.
 */
public class ReportApi {

    /**
     * Read only by NetworkUtils.isNetworkConnected at the start of each public method.
     */
    private Context context;

    public ReportApi(Context context) {
        this.context = context;
    }


    /**
     * 按年份获取各班级统计及等级
     */
    public interface ClassesCountCallback {
        /**
         * Every callback interface uses the same onError(String). A
         * class implementing several of these interfaces therefore has a single onError serving
         * all of them.
         */
        void onSuccess(ClassesCountLevelsBean data);
        void onError(String msg);
    }

    /**
     * Posts the year and reports per-class counts and levels. When offline, callback.onError runs
     * at once and no request is sent. This branch calls callback without the null test used in the
     * response handlers, so callers must pass a non-null callback.
     */
    public void fetchClassesCount(String year, final ClassesCountCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> map = buildYearParams(year);
        // The super calls in both overrides run before the caller's callback, so
        // CommonRequestCallback's own handling always comes first.
        HttpUtils.post2(ApiEndpoints.getAllClassesCountLevelsUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" for a missing key, so a reply without status falls to
                    // the error branch, and a reply without info reports an empty message.
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");
                    // The string comparison also accepts a numeric 1 in the JSON, because
                    // optString converts it to "1".
                    if ("1".equals(status)) {
                        // When status is "1" but info is empty or missing, neither onSuccess nor
                        // onError is called, so the caller receives no result at all.
                        if (!TextUtils.isEmpty(info)) {
                            // trim strips whitespace around the decrypted text before it is logged
                            // and parsed.
                            String decrypt = AesUtil.decrypt(MyApplication.appName, info).trim();
                            Log.i("tag", "onSuccess: "+decrypt);
                            Gson gson = new Gson();
                            // If the trimmed text is empty, Gson returns null and onSuccess
                            // receives null.
                            ClassesCountLevelsBean data = gson.fromJson(decrypt, ClassesCountLevelsBean.class);
                            if (callback != null) callback.onSuccess(data);
                        }
                    } else {
                        // On failure the server's info goes to the caller as is, undecrypted, as
                        // the error message.
                        if (callback != null) callback.onError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                } catch (Exception e) {
                    // This broad catch also traps exceptions from AesUtil.decrypt, from Gson's
                    // syntax errors and from the caller's own onSuccess. In that last case the
                    // caller gets onError after onSuccess has already run.
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                }
            }
        });
    }

    /**
     * 获取班级单月统计及学生等级
     */
    public interface ClassCountsCallback {
        void onSuccess(ClassCountsAndStudentLevels data);
        void onError(String msg);
    }

    /**
     * Same flow as fetchClassesCount; month and class_id are sent together and parsed into
     * ClassCountsAndStudentLevels.
     */
    public void fetchClassMonthCountsAndLevels(String month,String class_id, final ClassCountsCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> map = buildMonthClassParams(month,class_id);
        HttpUtils.post2(ApiEndpoints.getClassCountsAndStudentLevelsUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");
                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(info)) {
                            String decrypt = AesUtil.decrypt(MyApplication.appName, info).trim();
                            Log.i("tag", "onSuccess: "+decrypt);
                            // 处理 class_knowledge 或 class_maintype 为 [] 而不是 {}
                            String newdecrypt = decrypt.replace("\"class_knowledge\":[]", "\"class_knowledge\":{}");
                            String newdecrypt2 = newdecrypt.replace("\"class_maintype\":[]", "\"class_maintype\":{}");
                            Gson gson = new Gson();
                            // Gson parses the patched text, not the raw decrypted string.
                            ClassCountsAndStudentLevels data = gson.fromJson(newdecrypt2, ClassCountsAndStudentLevels.class);
                            if (callback != null) callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) callback.onError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                }
            }
        });
    }

    /**
     * 获取班级月份缩略图（报表）
     */
    public interface ClassYearReportCallback {
        void onSuccess(ReportMonthBean data);
        void onError(String msg);
    }

    /**
     * Returns per-month summaries for one class over a year; unlike the other fetch methods, it
     * does not log the decrypted text.
     */
    public void fetchClassYearReport(String year,String class_id,final ClassYearReportCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> map = buildYearClassParams(year,class_id);
        HttpUtils.post2(ApiEndpoints.getClassReportMonthCountsAndlistsUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");
                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(info)) {
                            String decrypt = AesUtil.decrypt(MyApplication.appName, info).trim();
                            // 处理 knowledge 或 maintype 为 [] 而不是 {}
                            String newdecrypt = decrypt.replace("\"knowledge\":[]", "\"knowledge\":{}");
                            String newdecrypt2 = newdecrypt.replace("\"maintype\":[]", "\"maintype\":{}");
                            Gson gson = new Gson();
                            // fetchStudentYearReport parses into the same ReportMonthBean with the
                            // same two rewrites, so a change to either set should be made in both.
                            ReportMonthBean data = gson.fromJson(newdecrypt2, ReportMonthBean.class);
                            if (callback != null) callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) callback.onError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                }
            }
        });
    }

    /**
     * 获取学生单月成绩报表（知识点）
     */
    public interface StudentKnowledgeCallback {
        void onSuccess(StudentKnowledgeReportDetailBean data);
        void onError(String msg);
    }

    /**
     * No [] rewrite is applied here; the decrypted text reaches Gson as it is.
     */
    public void fetchStudentKnowledgeReport(String month,String student_id, final StudentKnowledgeCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        // This builder's payload is identical to the maintype builder's; only the endpoint URL
        // chosen below separates the two reports.
        Map<String, Object> map = buildMonthStudentKnowledgeParams(month,student_id);
        HttpUtils.post2(ApiEndpoints.getStudentKnowledgeReportDetailUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");
                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(info)) {
                            String decrypt = AesUtil.decrypt(MyApplication.appName, info).trim();
                            Log.i("tag", "onSuccess: "+decrypt);
                            Gson gson = new Gson();
                            StudentKnowledgeReportDetailBean data = gson.fromJson(decrypt, StudentKnowledgeReportDetailBean.class);
                            if (callback != null) callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) callback.onError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                }
            }
        });
    }


    /**
     * 获取学生单月成绩报表（maintype）
     */
    public interface StudentMainTypeCallback {
        void onSuccess(StudentMainTypeReportDetailBean data);
        void onError(String msg);
    }

    /**
     * Mirrors fetchStudentKnowledgeReport but uses the maintype endpoint and parses into
     * StudentMainTypeReportDetailBean.
     */
    public void fetchStudentMainTypeReport(String month,String student_id, final StudentMainTypeCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        // Produces the same keys and values as buildMonthStudentKnowledgeParams for the same month
        // and student_id.
        Map<String, Object> map = buildMonthStudentMainTypeParams(month,student_id);
        HttpUtils.post2(ApiEndpoints.getStudentMainTypeReportDetailUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");
                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(info)) {
                            String decrypt = AesUtil.decrypt(MyApplication.appName, info).trim();
                            Log.i("tag", "onSuccess: "+decrypt);
                            Gson gson = new Gson();
                            StudentMainTypeReportDetailBean data = gson.fromJson(decrypt, StudentMainTypeReportDetailBean.class);
                            if (callback != null) callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) callback.onError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                }
            }
        });
    }

    /**
     * 获取学生月份缩略图报表
     */
    public interface StudentYearReportCallback {
        void onSuccess(ReportMonthBean data);
        void onError(String msg);
    }

    /**
     * Student counterpart of fetchClassYearReport: student_id takes the place of class_id, and a
     * different URL is used.
     */
    public void fetchStudentYearReport(String year,String student_id, final StudentYearReportCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> map = buildYearStudentParams(year,student_id);
        HttpUtils.post2(ApiEndpoints.getStudentReportMonthCountsAndlistsUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");
                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(info)) {
                            String decrypt = AesUtil.decrypt(MyApplication.appName, info).trim();
                            Log.i("tag", "onSuccess: "+decrypt);
                            // 处理 knowledge 或 maintype 为 [] 而不是 {}
                            String newdecrypt = decrypt.replace("\"knowledge\":[]", "\"knowledge\":{}");
                            String newdecrypt2 = newdecrypt.replace("\"maintype\":[]", "\"maintype\":{}");
                            Gson gson = new Gson();
                            ReportMonthBean data = gson.fromJson(newdecrypt2, ReportMonthBean.class);
                            if (callback != null) callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) callback.onError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                }
            }
        });
    }

    /**
     * 获取微课Md5
     */
    public interface WeikeMd5Callback {
        void onSuccess(WeikeMD5Bean data);
        void onError(String msg);
    }

    /**
     * Looks up data by wid and parses the decrypted reply into WeikeMD5Bean.
     */
    public void fetchWeikeMd5(String wid, final WeikeMd5Callback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> map = buildWeikeParams(wid);
        HttpUtils.post2(ApiEndpoints.getWeikeMd5ByIdUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");
                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(info)) {
                            String decrypt = AesUtil.decrypt(MyApplication.appName, info).trim();
                            Log.i("tag", "onSuccess: "+decrypt);
                            Gson gson = new Gson();
                            WeikeMD5Bean data = gson.fromJson(decrypt, WeikeMD5Bean.class);
                            if (callback != null) callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) callback.onError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                }
            }
        });
    }

    /**
     * 按班级和月份提交请求，成功时无返回数据
     */
    public interface UpdateClassCallback {
        void onSuccess();
        void onError(String msg);
    }

    /**
     * Argument order here is class_id then month, the reverse of fetchClassMonthCountsAndLevels.
     * Swapping them still compiles, since both are Strings, but sends the values under the wrong
     * keys.
     */
    public void publishClassWeakHomework(String class_id,String month, final UpdateClassCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> map = buildClassMonthParams(class_id,month);
        // On success the reply carries no payload to decrypt, so only status is read.
        HttpUtils.post2(ApiEndpoints.publishClassWeakHomeworkUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");
                    if ("1".equals(status)) {
                        // Unlike the fetch methods, success does not depend on info being present.
                        if (callback != null) callback.onSuccess();
                    } else {
                        if (callback != null) callback.onError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                }
            }
        });
    }

    /**
     * 按班级、学生和月份提交请求，成功时无返回数据
     */
    public interface UpdateStudentCallback {
        void onSuccess();
        void onError(String msg);
    }

    /**
     * All three parameters are Strings taken in the order class_id, student_id, month; a mix-up is
     * not caught at compile time.
     */
    public void publishStudentWeakHomework(String class_id,String student_id,String month, final UpdateStudentCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError("请检查您的网络连接。");
            return;
        }
        Map<String, Object> map = buildClassStudentMonthParams(class_id,student_id,month);
        // Same handling as publishClassWeakHomework, only against the student endpoint.
        HttpUtils.post2(ApiEndpoints.publishStudentWeakHomeworkUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("tag", "result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");
                    if ("1".equals(status)) {
                        // As in publishClassWeakHomework, status "1" alone signals success and info is
                        // ignored.
                        if (callback != null) callback.onSuccess();
                    } else {
                        if (callback != null) callback.onError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                }
            }
        });
    }




    // === Params Builders ===
    private static Map<String, Object> buildYearParams(String year) {
        // Every builder follows one pattern: userId from MyApplication.getUserId(), group "T",
        // origin "Android", plus the call's own keys. The object is then serialized and passed to
        // HttpApi.buildRequestMap.
        JSONObject dateobj = new JSONObject();
        try {
            dateobj.put("userId", MyApplication.getUserId());
            // Android's JSONObject.put removes the key when the value is null, so a null year is
            // left out of the payload rather than sent as JSON null.
            dateobj.put("year", year);
            dateobj.put("group", "T");
            dateobj.put("origin", "Android");
        } catch (JSONException e) {
            // If put throws, the keys added so far are still sent; the exception is only printed.
            e.printStackTrace();
        }
        // buildRequestMap receives the serialized JSON text, not the JSONObject.
        return HttpApi.buildRequestMap(dateobj.toString());
    }
    /**
     * Used only by fetchClassMonthCountsAndLevels; month and class_id are both required by that
     * endpoint's payload.
     */
    private static Map<String, Object> buildMonthClassParams(String month,String class_id) {
        JSONObject dateobj = new JSONObject();
        try {
            dateobj.put("userId", MyApplication.getUserId());
            dateobj.put("month", month);
            dateobj.put("group", "T");
            dateobj.put("origin", "Android");
            dateobj.put("class_id", class_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(dateobj.toString());
    }
    /**
     * Same keys as buildYearParams plus class_id.
     */
    private static Map<String, Object> buildYearClassParams(String year,String class_id) {
        JSONObject dateobj = new JSONObject();
        try {
            dateobj.put("userId", MyApplication.getUserId());
            dateobj.put("year", year);
            dateobj.put("group", "T");
            dateobj.put("origin", "Android");
            dateobj.put("class_id", class_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(dateobj.toString());
    }
    /**
     * Used by fetchStudentKnowledgeReport; the payload carries student_id, not class_id.
     */
    private static Map<String, Object> buildMonthStudentKnowledgeParams(String month,String student_id) {
        JSONObject dateobj = new JSONObject();
        try {
            dateobj.put("userId", MyApplication.getUserId());
            dateobj.put("month", month);
            dateobj.put("group", "T");
            dateobj.put("origin", "Android");
            dateobj.put("student_id", student_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(dateobj.toString());
    }
    /**
     * Kept separate from the knowledge builder although the two build the same object.
     */
    private static Map<String, Object> buildMonthStudentMainTypeParams(String month,String student_id) {
        JSONObject dateobj = new JSONObject();
        try {
            dateobj.put("userId", MyApplication.getUserId());
            dateobj.put("month", month);
            dateobj.put("group", "T");
            dateobj.put("origin", "Android");
            dateobj.put("student_id", student_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(dateobj.toString());
    }
    /**
     * Year-based student payload for fetchStudentYearReport.
     */
    private static Map<String, Object> buildYearStudentParams(String year,String student_id) {
        JSONObject dateobj = new JSONObject();
        try {
            dateobj.put("userId", MyApplication.getUserId());
            dateobj.put("year", year);
            dateobj.put("group", "T");
            dateobj.put("origin", "Android");
            dateobj.put("student_id", student_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(dateobj.toString());
    }
    /**
     * The only builder without a date key; it sends wid alone besides the common fields.
     */
    private static Map<String, Object> buildWeikeParams(String wid) {
        JSONObject dateobj = new JSONObject();
        try {
            dateobj.put("userId", MyApplication.getUserId());
            dateobj.put("wid", wid);
            dateobj.put("group", "T");
            dateobj.put("origin", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(dateobj.toString());
    }
    /**
     * Holds the same keys as buildMonthClassParams, added in a different order.
     */
    private static Map<String, Object> buildClassMonthParams(String class_id,String month) {
        JSONObject dateobj = new JSONObject();
        try {
            dateobj.put("userId", MyApplication.getUserId());
            dateobj.put("class_id", class_id);
            dateobj.put("group", "T");
            dateobj.put("origin", "Android");
            dateobj.put("month", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(dateobj.toString());
    }
    /**
     * Sends both class_id and student_id along with month for the student publish request.
     */
    private static Map<String, Object> buildClassStudentMonthParams(String class_id,String student_id,String month) {
        JSONObject dateobj = new JSONObject();
        try {
            dateobj.put("userId", MyApplication.getUserId());
            dateobj.put("class_id", class_id);
            dateobj.put("group", "T");
            dateobj.put("origin", "Android");
            dateobj.put("student_id", student_id);
            dateobj.put("month", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed put still yields a map, so the post always goes ahead.
        return HttpApi.buildRequestMap(dateobj.toString());
    }



}

/*
 * Gathers the teacher client's server calls, local SQLite lookups and small UI and file helpers.
 * Server calls follow one path. A builder puts the fields into a JSON object. That text is either
 * MD5-signed and AES-encrypted here into a map, or handed to HttpApi.buildRequestMap.
 * HttpUtils.post2 then sends it, and an anonymous CommonRequestCallback reads the reply's status
 * and info fields and reports to a caller's callback interface. For status "1" the homework and
 * analysis calls AES-decrypt info with MyApplication.aesKey and map it with Gson into a bean,
 * while the calls that send, check or bind a phone code use status and the plain info text. Local
 * queries run on the two database handles the constructor takes from the MyApplication singleton,
 * so they need an instance, whereas most network, UI and file helpers are static.
 */
package com.brivetro.teacher.Utils.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.AesUtil;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.CommonRequestCallback;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.HttpUtils;
import com.brivetro.teacher.Utils.Md5Util;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.NetworkUtils;
import com.brivetro.teacher.Utils.RoundedCornerTransform;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.javabean.MicroAnalyzeData;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeStuBean;
import com.brivetro.teacher.javabean.MicroStudyHomeWorkBean;
import com.brivetro.teacher.javabean.MobileInfoBean;
import com.brivetro.teacher.javabean.PersonalMicroAnalyzeBean;
import com.brivetro.teacher.javabean.PublishMicroLearnHomeWorkBean;
import com.brivetro.teacher.javabean.TestListBean;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static members need no instance. The SQLite query methods, requestMicroAnalyze,
 * requestPersonalMicroAnalyze and the phone methods are instance members, so callers must
 * construct the class (and thus open the databases) before using them.
 */
public class TeacherApiRepository {

    /**
     * Readable handle used by countMicroByKnowledge, queryMicroFileIds, queryMicroLectures and the
     * grammar, word and phrase lookups; it is public, so other code can also query through it.
     */
    public SQLiteDatabase database;
    /**
     * Writable handle, read here only by queryClassStudents for the class and user tables.
     */
    private SQLiteDatabase userDatabase;
    public MyApplication app;
    public static boolean enabled;

    /**
     * Both handles come from the application singleton at construction time, so creating this
     * object before MyApplication.getInstance() returns a usable instance would fail on the first
     * line.
     */
    public TeacherApiRepository() {
        app = MyApplication.getInstance();
        this.database = app.getReadableDatabase();
        this.userDatabase = app.getWritableDatabase();
    }

    /**
     * requestMobileInfo uses these codes: 1 for no network or an unparseable outer reply, 2 for a
     * failure while decrypting or reading the inner payload, 3 for a status other than "1" with
     * the server's info text, and 4 for a transport error. onSuccess may receive null when the
     * server lists no bound mobile.
     */
    public interface MobileInfoCallback {
        void onError(int code, String message);

        void onSuccess(MobileInfoBean bean);
    }

    /*
     发送验证码
     */
    public interface SendVerifyCallback {
        /**
         * sendVerifyCode uses code 1 for no network or an unparseable reply, 3 with the server's
         * info for a status other than "1", and 4 for a transport error.
         */
        void onError(int code, String message);

        void onSuccess();
    }
    /*
    效验验证码
     */
    public interface VerifyCodeCallback {
        /**
         * Used by unbindMobile with the same code scheme: 1 no network or unparseable reply, 3
         * server refusal with its info text, 4 transport error.
         */
        void onError(int code, String message);

        void onSuccess();
    }
    /*
    绑定手机
     */
    public interface BindPhoneCallback {
        /**
         * Used by bindMobile; codes match the other phone callbacks (1, 3, 4).
         */
        void onError(int code, String message);

        void onSuccess();
    }
    /*
    发送绑定验证码
     */
    public interface SendBindCodeCallback {
        /**
         * Used by sendBindCode; codes match the other phone callbacks (1, 3, 4).
         */
        void onError(int code, String message);

        void onSuccess();
    }

    /**
     * onFail receives either a fixed message chosen by requestMicroAnalyze or the server's info
     * text when status is "0".
     */
    public interface MicroAnalyzeCallback {

        void onSuccess(MicroAnalyzeData data);

        void onFail(String errmsg);
    }


    /**
     * Shared by requestStudyHomeWork (class scope) and requestStudyHomeWorkByStu (single student
     * scope); both deliver the same bean type.
     */
    public interface StudyHomeWorkCallback {

        void onSuccess(MicroStudyHomeWorkBean data);

        void onFail(String errmsg);
    }

    /**
     * Used by requestPublishMicroLearn; onSuccess gets the Gson-mapped decrypted reply.
     */
    public interface PublishHomeWorkCallback {

        void onSuccess(PublishMicroLearnHomeWorkBean data);

        void onFail(String errmsg);
    }

    /**
     * Used by requestPersonalMicroAnalyze; transport and parse failures there only log and do not
     * reach onFail.
     */
    public interface PersonalAnalyzeCallback {
        void onSuccess(PersonalMicroAnalyzeBean data);

        void onFail(String errmsg);
    }
    /**
     * Used by requestTestList; a parse exception there shows a toast instead of calling onFail.
     */
    public interface TestListCallback {
        void onSuccess(TestListBean data);

        void onFail(String errmsg);
    }






    /**
     * Builds the encrypted request body for one micro-lecture id. The plain JSON carries userId,
     * wid and group "T". The MD5 is taken over that plain text, so the server can check it after
     * decrypting. The map then holds the AES ciphertext, its length, the MD5, origin "Android" and
     * requestType "SET".
     */
    private static Map<String, Object> buildWidRequest(String wid) {
        String dataString;
        //组装数据成JSON数据
        org.json.JSONObject data;
        data = new org.json.JSONObject();
        try {
            // The org.json put can throw JSONException only for invalid keys or values; the
            // exception is printed and building continues with whatever fields were set.
            data.put("userId", MyApplication.getUserId());
            data.put("wid", wid);
            data.put("group", "T");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();

        //参数签名
        String sign = Md5Util.md5(dataString);
        // The signature is computed before encryption, over the same plain string that gets
        // encrypted, so both describe identical content.
        String secretString = null;
        try {
            secretString = AesUtil.encrypt(MyApplication.aesKey, dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // jsonLength is the character length of the encrypted string, not of the plain JSON.
        Map<String, Object> map = new HashMap<>();
        map.put("json", secretString);
        map.put("jsonLength", secretString.length());
        map.put("md5", sign);
        map.put("origin", "Android");
        map.put("requestType", "SET");

        return map;
    }


    /**
     * 更新微课的点击数量
     *
     * @param wid
     */
    public static void updateMicroClickCount( final Context context,String wid) {
        // Increments a view counter on the server and reports nothing back to the caller. With no
        // network it returns at once without queueing the update, and a successful reply is only
        // written to the log.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        Map<String, Object> map = buildWidRequest(wid);

        // The request body comes from buildWidRequest, so the payload is encrypted and signed
        // before posting.
        HttpUtils.post2(ApiEndpoints.updateViewCountUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.optString("status");
                        // Only status "1" is handled; any other status, and any decryption or JSON
                        // exception, ends silently apart from a stack trace.
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = json.optString("info");
                                String infoString = AesUtil.decrypt(MyApplication.aesKey, info);
                                if (!TextUtils.isEmpty(infoString)) {
                                    Log.i("MicroReturnInfo", "更新微课点击数量返回的信息: " + infoString.trim());
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }


            }


        });
    }

    /**
     * Does nothing for a null dialog or one already hidden, so it can be called from several exit
     * paths without checking state first.
     */
    public static void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Dims the activity window to the given alpha, for example 0.5 while a popup is open. Calling
     * it again with 1 restores full opacity and removes the dim flag.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;

        // The float is compared exactly, so only a value of precisely 1 clears the dim flag;
        // 0.999f would keep it set.
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Changes to the params object take effect only when written back through setAttributes.
        activity.getWindow().setAttributes(params);
    }

    /**
     * Creates and shows a spinner dialog that neither back nor outside taps can cancel, so the
     * caller must keep the returned dialog and close it, for example with dismissDialog, on every
     * outcome.
     */
    public static ProgressDialog showProgressDialog(Context context, String title, String hint) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(title);
        dialog.setMessage(hint);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Counts rows in ts_course_knowledge for one knowledge id within a version and grade,
     * optionally narrowed by unit. For example unitId "" with version "v1", grade "g3" and
     * knowledge "k7" runs the three-argument query and returns the row count.
     */
    public int countMicroByKnowledge(String knowledgeIds,String version,String grade,String unitId) {
        int num = 0;
        String mysql;
        String[] args;
        // Only the empty string disables the unit filter; any other value, including whitespace,
        // becomes a bound unit_id argument.
        if (!("").equals(unitId)) {
            mysql = "select count(*) as microCount from ts_course_knowledge where version_id = ? and grade_id= ?"
                    + " and unit_id = ? and knowledge_id = ?";
            args = new String[]{version, grade, unitId, knowledgeIds};
        } else {
            mysql = "select count(*) as microCount from ts_course_knowledge where version_id = ? and grade_id= ?"
                    + " and knowledge_id = ?";
            args = new String[]{version, grade, knowledgeIds};
        }

        // Arguments are bound through placeholders in the order they appear in the SQL, so the
        // args array order must match the branch chosen above.
        Cursor cursor = database.rawQuery(mysql, args);

        try {
            // count(*) always yields one row, so moveToFirst fails only on an unexpected cursor;
            // num stays 0 in that case and when an exception is caught.
            if (cursor.moveToFirst()) {
                num = cursor.getInt(cursor.getColumnIndex("microCount"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor whether or not reading succeeded, so a caught
            // exception does not leave it open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return num;
    }

    /**
     * Loads an image URL into the view through Glide with 5-unit rounded corners. The same
     * drawable shows while loading and when the load fails. DiskCacheStrategy.SOURCE keeps the
     * downloaded original on disk rather than resized copies.
     */
    public static void loadThumbnail(ImageView iv, String url, Context context) {
        //设置请求选项
        DrawableRequestBuilder<String> req = Glide.with(context)
                .load(url);
        req.transform(new RoundedCornerTransform(context, 5));
        //用于处理磁盘缓存
        req.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        //当请求加载中或者未找到，显示默认的图像
        req.placeholder(R.drawable.video_pic);
        req.error(R.drawable.video_pic);
        // into starts the request, so every option must be set on the builder before this call.
        req.into(iv);
    }


    /**
     * Scrolls so the target item ends up at or near the top. When the item is already visible, it
     * scrolls by the child's top offset. Otherwise it defers to RecyclerView.scrollToPosition.
     */
    public static void scrollToPosition(LinearLayoutManager recyclerViewLayoutManager, RecyclerView recyclerView, int position) {
        int firstItem = recyclerViewLayoutManager.findFirstVisibleItemPosition();
        int lastItem = recyclerViewLayoutManager.findLastVisibleItemPosition();
        // Targets at or above the first visible item need a jump, since no child view exists yet
        // for an off-screen position above.
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // Children are indexed from the first visible item. With first 5, last 12 and target
            // 8, child 3 is read and the list scrolls by its top so item 8 meets the top edge.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }


    /**
     * 上传基本的课后微课信息
     */
    public static void requestPublishMicroLearn(Context context, String title, String endDate, String classId, String receiverId, String version, String grade, List<String> units, String isVIP, String dataType, String tids, String wids, final PublishHomeWorkCallback callBack) {
        // Publishes a micro-lecture homework task. With no network it reports a fixed message and
        // posts nothing. Otherwise the fields go through buildPublishMicroParams, where units are
        // joined into one comma string.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callBack != null) {
                callBack.onFail("请检查您的网络连接。");
            }
            return;
        }
        //发布个人微课作业
        Map<String, Object> map = buildPublishMicroParams(title, endDate, classId, receiverId, version, grade, units, isVIP, dataType, tids, wids);
        // Callbacks here are null-checked in most branches, so a null callback lets the request be
        // sent without notification; the status "0" branch calls onFail without that check.
        HttpUtils.post2(ApiEndpoints.publishPersonalWeikeHomeworkUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callBack != null) {
                    callBack.onFail("请检查您的网络连接。");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {

                    try {
                        // Reply contract: status "1" carries an AES-encrypted info payload, which
                        // is decrypted and parsed with Gson. Status "0" carries a plain info
                        // message passed straight to onFail. Any other status or an empty
                        // decrypted payload leads to no callback; an exception goes to onFail.
                        JSONObject json = new JSONObject(result);
                        String status = json.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = json.optString("info");
                                String infoString = AesUtil.decrypt(MyApplication.aesKey, info);
                                if (!TextUtils.isEmpty(infoString)) {
                                    String readyInfo = infoString.trim();
                                    PublishMicroLearnHomeWorkBean model = new Gson().fromJson(readyInfo, PublishMicroLearnHomeWorkBean.class);
                                    //解析参数 然后返回数据

                                    if (callBack != null) {
                                        callBack.onSuccess(model);
                                    }
                                }

                            } else if ("0".equals(status)) {
                                String info = json.optString("info");
                                callBack.onFail(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onFail("请求失败，数据参数异常");
                        }
                    }
                } else {
                    // An empty response body counts as a failure with a fixed parameter-error
                    // message.
                    if (callBack != null) {
                        callBack.onFail("请求失败，数据参数异常");
                    }
                }


            }


        });
    }


    /**
     * 获取微课的分析练习的任务参数
     */
    public static void requestStudyHomeWork(Context context, List<String> units, String version, String grade, String classId, final StudyHomeWorkCallback callBack) {
        // Requests class-wide homework data for the given units, version, grade and class. Units
        // go out as a JSON array built by buildStudyHomeWorkParams.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callBack != null) {
                callBack.onFail("请检查您的网络连接。");
            }
            return;
        }


        //班级学习微课综合分析
        Map<String, Object> map = buildStudyHomeWorkParams(units, version, grade, classId);

        HttpUtils.post2(ApiEndpoints.getWeikeForWeikeWorkUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            // Status "1" with an empty decrypted payload produces no callback at
                            // all.
                            if ("1".equals(status)) {
                                String info = json.optString("info");
                                String infoString = AesUtil.decrypt(MyApplication.aesKey, info);
                                if (!TextUtils.isEmpty(infoString)) {
                                    String readyInfo = infoString.trim();
                                    MicroStudyHomeWorkBean model = new Gson().fromJson(readyInfo, MicroStudyHomeWorkBean.class);
                                    //解析参数 然后返回数据

                                    callBack.onSuccess(model);
                                }

                            } else if ("0".equals(status)) {
                                String info = json.optString("info");
                                callBack.onFail(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail("请求失败，数据参数异常");
                    }
                }


            }


        });
    }

    /**
     * 查询目标学生微课作业完成情况
     */
    public static void requestStudyHomeWorkByStu(Context context, List<String> units, String version, String grade, String stuId, final StudyHomeWorkCallback callBack) {
        // Same flow as requestStudyHomeWork but scoped to one student: the payload carries stuId
        // instead of classId and is posted to a different endpoint.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callBack != null) {
                callBack.onFail("请检查您的网络连接。");
            }
            return;
        }

        // buildStuHomeWorkParams is also used by requestPersonalMicroAnalyze, so both student
        // requests send the same payload shape to different endpoints.
        Map<String, Object> map = buildStuHomeWorkParams(units, version, grade, stuId);

        HttpUtils.post2(ApiEndpoints.getUserWeikeForWeikeWorkUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {

                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = json.optString("info");
                                String infoString = AesUtil.decrypt(MyApplication.aesKey, info);
                                if (!TextUtils.isEmpty(infoString)) {
                                    String readyInfo = infoString.trim();
                                    MicroStudyHomeWorkBean model = new Gson().fromJson(readyInfo, MicroStudyHomeWorkBean.class);
                                    //解析参数 然后返回数据

                                    callBack.onSuccess(model);
                                }

                            } else if ("0".equals(status)) {
                                String info = json.optString("info");
                                callBack.onFail(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (callBack != null) {
                        callBack.onFail("请求失败，数据参数异常");
                    }
                }

            }


        });
    }

    /**
     * 按知识点获取练习题列表
     */
    public static void requestTestList(final Context context, String version, String grade, List<String> units, List<String> knowledgeIds, final TestListCallback callBack) {
        // Requests practice questions for the given knowledge ids. Units go as one comma string
        // and knowledge ids as a JSON array under knowledge_id. The context is final because the
        // parse-error branch shows a toast from inside the callback.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callBack != null) {
                callBack.onFail("请检查您的网络连接。");
            }
            return;
        }

        Map<String, Object> map = buildTestListParams(version, grade, units, knowledgeIds);

        HttpUtils.post2(ApiEndpoints.getTestListUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = json.optString("info");
                                String infoString = AesUtil.decrypt(MyApplication.aesKey, info);
                                if (!TextUtils.isEmpty(infoString)) {
                                    String readyInfo = infoString.trim();
                                    TestListBean model = new Gson().fromJson(readyInfo, TestListBean.class);
                                    //解析参数 然后返回数据

                                    if (callBack != null) {
                                        callBack.onSuccess(model);
                                    }
                                }

                            } else if ("0".equals(status)) {
                                String info = json.optString("info");
                                callBack.onFail(info);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showToastSafe(context, "后台返回数据失败");
                        e.printStackTrace();
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail("请求失败，数据参数异常");
                    }
                }

            }


        });
    }

    /**
     * 获取班级微课分析数据
     */
    protected void requestMicroAnalyze(final Context context, String version, String grade, List<String> units, String classId, final MicroAnalyzeCallback callBack) {
        // Requests class analysis data. It is an instance method because buildMicroAnalyzeParams
        // is not static. Unlike the study homework requests, it reports transport errors and parse
        // exceptions to onFail.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callBack != null) {
                callBack.onFail("请检查您的网络连接。");
            }
            return;
        }

        // Here the units list goes through json-lib's JSONObject rather than Gson, which
        // serialises the list as a JSON array.
        Map<String, Object> map = buildMicroAnalyzeParams(version, grade, units, classId);

        HttpUtils.post2(ApiEndpoints.getMicroAnalyzeUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callBack != null) {
                    callBack.onFail("请检查您的网络连接。");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = json.optString("info");
                                String infoString = AesUtil.decrypt(MyApplication.aesKey, info);
                                if (!TextUtils.isEmpty(infoString)) {
                                    String readyInfo = infoString.trim();
                                    MicroAnalyzeData model = new Gson().fromJson(readyInfo, MicroAnalyzeData.class);
                                    //解析参数 然后返回数据
                                    callBack.onSuccess(model);
                                }

                            } else if ("0".equals(status)) {
                                String info = json.optString("info");
                                callBack.onFail(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onFail("后台返回数据错误");
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail("请求失败，数据参数异常");
                    }
                }

            }


        });
    }

    /**
     * 查询目标学生的个人微课分析
     */
    protected void requestPersonalMicroAnalyze(Context context, List<String> units, String version, String grade, String stuId, final PersonalAnalyzeCallback callBack) {
        // Requests one student's personal analysis with the same payload as
        // requestStudyHomeWorkByStu, posted to the student detail endpoint. Transport errors and
        // parse exceptions are only printed.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callBack != null) {
                callBack.onFail("请检查您的网络连接。");
            }
            return;
        }

        Map<String, Object> map = buildStuHomeWorkParams(units, version, grade, stuId);


        HttpUtils.post2(ApiEndpoints.getStudentWeikeDetailUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = json.optString("info");
                                String infoString = AesUtil.decrypt(MyApplication.aesKey, info);
                                if (!TextUtils.isEmpty(infoString)) {
                                    String readyInfo = infoString.trim();
                                    PersonalMicroAnalyzeBean model = new Gson().fromJson(readyInfo, PersonalMicroAnalyzeBean.class);
                                    //解析参数 然后返回数据
                                    callBack.onSuccess(model);
                                }

                            } else if ("0".equals(status)) {
                                String info = json.optString("info");
                                callBack.onFail(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                } else {
                    if (callBack != null) {
                        callBack.onFail("请求失败，数据参数异常");
                    }
                }

            }


        });
    }


    /**
     * 下载微课缩略图
     *
     * @param path  下载路径
     * @param model 微课信息
     */
    public static void downloadThumbnail(String path, MicroLecturePreviewData model) {
        // Builds the image URL from the server base, a fixed thumbnail path and the lecture id, so
        // id 42 gives ".../book/micro_lecture/thumbnail/42.png" after serverBase.
        String icon_path = com.brivetro.teacher.Utils.ApiConfig.serverBase + "book/micro_lecture/thumbnail/" + model.getId() + ".png";
        final BaseDownloadTask task = FileDownloader.getImpl().create(icon_path);
        // The download writes to the caller's path; FileDownloader overwrites or resumes according
        // to its own rules for an existing file there.
        task.setPath(path);
        // One automatic retry, speed updates at most every 400 ms, and at most 300 progress
        // callbacks for the whole download.
        task.setAutoRetryTimes(1);
        task.setMinIntervalUpdateSpeed(400);
        task.setCallbackProgressTimes(300);
        // All listener methods are empty, so the outcome of the download is not reported; callers
        // must check the file at path themselves.
        task.setListener(new FileDownloadListener() {


            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }
        });
        // start queues the task and returns at once; the download runs asynchronously.
        task.start();
    }

    /**
     * 打开微课文件进行异或运算还原
     *
     * @param fileName
     * @return
     */
    public static boolean xorFileHeader(String fileName) {
        // XORs each of the first min(length, 100) bytes in place with its own index, so byte 3
        // holding 0x41 becomes 0x42. Because XOR with the same value undoes itself, calling this
        // twice on a file restores it. Byte 0 is XORed with 0 and never changes. Mode "rw" creates
        // a missing file, which then has length 0 and returns true unchanged.
        try {
            File file = new File(fileName);
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            long fileLength = raf.length();
            // Files shorter than 100 bytes are processed whole; for a 40-byte file only indices 0
            // to 39 are touched.
            int bytesToRead = fileLength < 100 ? (int) fileLength : 100;
            FileChannel channel = raf.getChannel();
            // Mapping READ_WRITE lets puts on the buffer write straight into the file without a
            // separate write call.
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, bytesToRead);
            for (int i = 0; i < bytesToRead; i++) {
                byte b = buffer.get(i);

                b = (byte) (b ^ i);
                buffer.put(i, b);
            }
            // force flushes the mapped changes to storage before the channel and file are closed.
            buffer.force();
            buffer.clear();
            channel.close();
            raf.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 还原微课文件
     * @param fileName 打开的文件名
     * @return
     */
    public static boolean restoreZtzFile(String fileName) {
        // Applies the same index XOR as xorFileHeader to a file whose path ends in ".ztz" in any
        // letter case, then renames it without that suffix. Other paths return false untouched.
        try {
            File file = new File(fileName);
            if (!file.getPath().toLowerCase().endsWith(".ztz")) {
                // 如果后缀名不是 .ztz，则不进行文件头修改
                return false;
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            long fileLength = raf.length();
            int bytesToRead = fileLength < 100 ? (int) fileLength : 100;
            FileChannel channel = raf.getChannel();
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, bytesToRead);
            // Identical transform to xorFileHeader: byte i is XORed with i for i below min(length,
            // 100).
            for (int i = 0; i < bytesToRead; i++) {
                byte b = buffer.get(i);

                b = (byte) (b ^ i);
                buffer.put(i, b);
            }
            buffer.force();
            buffer.clear();
            channel.close();
            raf.close();

            // 信息保存完成后，重命名文件
            File destFile = new File(file.getPath().substring(0, file.getPath().toLowerCase().lastIndexOf(".ztz")));
            // The result reflects only the rename. If renameTo returns false, the header bytes are
            // already transformed while the file keeps its .ztz name, and a second call would XOR
            // them back.
            return file.renameTo(destFile);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 将 ids 数组组装成 JsonArray
     *
     * @param data
     * @return
     */
    private static JsonArray toJsonArray(String[] data) {
        // A null or empty array gives an empty JsonArray; each element is added as a JSON string
        // in input order, with a null element added as JSON null.
        JsonArray jsonArray = new JsonArray();
        if (null != data && data.length > 0) {
            for (int i = 0, len = data.length; i < len; i++) {
                String id = data[i];
                jsonArray.add(id);
            }
        }
        return jsonArray;
    }

    /**
     * 删除重复的 ids
     *
     * @param list
     */
    public static <T> void removeDuplicates(List<T> list) {
        // Rebuilds the list through a HashSet, so duplicates go but the original order is not
        // kept: ["b","a","b"] may come back as ["a","b"]. A null list is ignored.
        if (list != null) {
            HashSet<T> set = new HashSet<T>(list);
            list.clear();
            list.addAll(set);
        }
    }


    /**
     * 将用逗号分开的 ids 转换成以逗号分割后的 List<String>
     *
     * @param ids
     * @return
     */
    public static List<String> splitToUniqueList(String ids) {
        // Splits on commas and removes duplicates; a blank string gives an empty list. Pieces are
        // not trimmed, so "1, 2" yields "1" and " 2", and trailing empty pieces are dropped by
        // split, so "1,2," gives two items.
        List<String> unitsList = new ArrayList<>();
        if (ids.trim().length() > 0) {
            String[] splittedUnits = ids.split(",");
            unitsList.addAll(Arrays.asList(splittedUnits));
            removeDuplicates(unitsList);
        }
        return unitsList;
    }

    /**
     * 从用逗号分开的 ids 中筛选以 2 开头的 id 并去重
     *
     * @param units
     * @return
     */
    public static List<String> splitLevelTwoIds(String units) {
        // Keeps only pieces that begin with the character '2', then removes duplicates. For
        // "101,201,202,201" the result holds 201 and 202 in unspecified order. A piece with a
        // leading space is not matched.
        List<String> splittedLevelTwoUnits = new ArrayList<>();
        if (units.trim().length() > 0) {
            String[] splittedUnits = units.split(",");
            for (String unitId : splittedUnits) {
                if (unitId.startsWith("2")) {
                    splittedLevelTwoUnits.add(unitId);
                }
            }
            if (splittedLevelTwoUnits.size() > 0) {
                removeDuplicates(splittedLevelTwoUnits);
            }
        }

        return splittedLevelTwoUnits;
    }

    /**
     * 从用逗号分开的 ids 中筛选以 1 开头的 id 并去重
     *
     * @param units
     * @return
     */
    public static List<String> splitLevelOneIds(String units) {
        // Mirror of splitLevelTwoIds for ids beginning with '1': "101,201,101" yields only "101".
        List<String> splittedLevelTwoUnits = new ArrayList<>();
        if (units.trim().length() > 0) {
            String[] splittedUnits = units.split(",");
            for (String unitId : splittedUnits) {
                if (unitId.startsWith("1")) {
                    splittedLevelTwoUnits.add(unitId);
                }
            }
            if (splittedLevelTwoUnits.size() > 0) {
                removeDuplicates(splittedLevelTwoUnits);
            }
        }

        return splittedLevelTwoUnits;
    }

    /**
     * 从数据库中通过知识点查询推荐的文件id
     *
     * @param knowledgeIds
     * @return
     */
    public List<Map<String, Integer>> queryMicroFileIds(String knowledgeIds,String version,String grade,String unitId) {
        // Finds lecture files linked to any of the comma-separated knowledge ids for a version and
        // grade, optionally narrowed by unit. Each row becomes a map with fileId, wordFrequency,
        // core, difficult and freeWeike. That map list is the input queryMicroLectures expects.
        List<Map<String,Integer>> list = new ArrayList<Map<String,Integer>>();
        String mysql;
        List<String> args = new ArrayList<>();
        args.add(version);
        args.add(grade);
        // As in countMicroByKnowledge, only the empty string skips the unit filter; unitId is
        // added to args before the knowledge ids because its placeholder comes first in the SQL.
        if(!("").equals(unitId)){
            args.add(unitId);
            // appendIdArgs appends one argument per id and returns the matching "?,?..." list, so
            // "'k1','k2'" becomes "in (?,?)" with k1 and k2 bound.
            String placeholders = appendIdArgs(knowledgeIds, args);
            mysql ="select DISTINCT file_id,word_frequency,core,difficult,free_weike "
                    + "from ts_course_knowledge,ts_micro_lecture where ts_course_knowledge.file_id = ts_micro_lecture.id "
                    + "and version_id = ? and grade_id= ? and unit_id = ? and knowledge_id in ("+placeholders+")";

        }else{
            String placeholders = appendIdArgs(knowledgeIds, args);
            // Without a unit filter the same file can match through several units, and GROUP BY
            // file_id collapses those rows to one per file.
            mysql ="select DISTINCT file_id,word_frequency,core,difficult,free_weike "
                    + "from ts_course_knowledge,ts_micro_lecture where ts_course_knowledge.file_id = ts_micro_lecture.id "
                    + "and version_id = ? and grade_id= ? and knowledge_id in ("+placeholders+")"
                    +"GROUP BY file_id";

        }
        // The argument list is converted in the order built above: version, grade, optional unit,
        // then each knowledge id.
        Cursor cursor = database.rawQuery(mysql, args.toArray(new String[0]));

        try {
            if (cursor.moveToFirst()) {
                do {
                    Map<String,Integer> map = new HashMap<String,Integer>();
                    // getInt turns a NULL column into 0, so lectures with missing scores appear
                    // with zero values rather than being skipped.
                    int file_id = cursor.getInt(cursor.getColumnIndex("file_id"));
                    int wordFrequency = cursor.getInt(cursor.getColumnIndex("word_frequency"));
                    int core = cursor.getInt(cursor.getColumnIndex("core"));
                    int difficult = cursor.getInt(cursor.getColumnIndex("difficult"));
                    int free_weike = cursor.getInt(cursor.getColumnIndex("free_weike"));
                    map.put("fileId", file_id);
                    map.put("wordFrequency", wordFrequency);
                    map.put("core", core);
                    map.put("difficult",difficult);
                    map.put("freeWeike",free_weike);

                    list.add(map);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Turns a comma-separated id string into SQL placeholders and appends each id to args in the
     * same order. Pieces are trimmed and lose one pair of surrounding single quotes, so "'a', b"
     * gives "?,?" with args a and b. An empty string still yields one "?" bound to "".
     */
    private static String appendIdArgs(String ids, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            args.add(value);
        }
        return placeholders.toString();
    }

    /**
     * 从数据库中通过文件id查询文件的具体信息
     *
     * @param list
     * @return
     */
    public List<Map<String, Object>> queryMicroLectures(List<Map<String,Integer>> list) {
        // Runs one lookup per input map, in input order, copying the file's name, tags, md5 and
        // introduction and the scores carried in from queryMicroFileIds. A fileId with no matching
        // lecture row adds nothing, so the result can be shorter than the input.
        List<Map<String, Object>> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String mysql = "select id,file_name,tags,md5,introduction from ts_micro_lecture where id = ?";
            // fileId is stored as an Integer, so toString gives its decimal text for binding.
            Cursor cursor = database.rawQuery(mysql, new String[]{list.get(i).get("fileId").toString()});

            try {
                if (cursor.moveToFirst()) {
                    do {
                        Map<String, Object> map = new HashMap<>();
                        String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                        String tags = cursor.getString(cursor.getColumnIndex("tags"));
                        String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                        String introduction = cursor.getString(cursor.getColumnIndex("introduction"));
                        int idIdx = cursor.getInt(cursor.getColumnIndex("id"));
                        map.put("microId", idIdx);
                        map.put("file_name", fileName);
                        map.put("tags", tags);
                        map.put("md5", md5);
                        map.put("wordFrequency",list.get(i).get("wordFrequency"));
                        map.put("core",list.get(i).get("core"));
                        map.put("difficult",list.get(i).get("difficult"));
                        map.put("freeWeike",list.get(i).get("freeWeike"));
                        map.put("introduction",introduction);
                        datas.add(map);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return datas;
    }

    /**
     * 从数据库中查询班级里的学生
     *
     * @param classId
     * @return
     */
    public List<MicroPersonalAnalyzeStuBean> queryClassStudents(String classId) {
        // Lists distinct users of the given class with user_type 2, each starting unchecked so a
        // selection list can toggle them. Returns an empty list when nothing matches or the query
        // fails.
        List<MicroPersonalAnalyzeStuBean> list = new ArrayList<>();
        String mysql = "select distinct tu.id,tu.name from ts_user as tu,ts_class_user as tcu where tcu.user_id = tu.id and tcu.user_type = 2 and tcu.class_id = ?";
        // This query uses userDatabase, not database, because the class and user tables are read
        // through that handle.
        Cursor cursor = userDatabase.rawQuery(mysql, new String[]{classId});

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        MicroPersonalAnalyzeStuBean bean = new MicroPersonalAnalyzeStuBean();
                        String stuId = cursor.getString(cursor.getColumnIndex("id"));
                        String stuName = cursor.getString(cursor.getColumnIndex("name"));
                        bean.setChecked(false);
                        bean.setStuId(stuId);
                        bean.setStuName(stuName);
                        list.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 导入微课作业参数
     *
     * @param version    选中的版本
     * @param grade      选中的年级
     * @param units      选中的单元
     * @param classId    选中的班级id
     * @param tids       设置的练习题Id
     * @param wids       后台返回的推荐的微课id
     * @param isVIP      是否是VIP微课
     * @param endTime    任务的截止时间
     * @param receiverId userId,stuId
     * @param title      任务的主题
     * @return
     */
    private static Map<String, Object> buildPublishMicroParams(String title, String endTime, String classId, String receiverId, String version, String grade, List<String> units, String isVIP, String dataType, String tids, String wids) {
        // Packs the publish fields into a Gson JsonObject with group "T", signs the plain JSON
        // with MD5, AES-encrypts it and returns the same five-key map as buildWidRequest.
        String dataString;
        //组装数据成JSON数据
        JsonObject data;
        data = new JsonObject();
        StringBuilder unitIds = new StringBuilder();
        // Joins units with commas and no trailing comma: ["u1","u2","u3"] becomes "u1,u2,u3", and
        // an empty list becomes "".
        for (int index = 0, len = units.size(); index < len; index++) {
            if (index < units.size() - 1) {
                unitIds.append(units.get(index));
                unitIds.append(",");
            } else {
                unitIds.append(units.get(index));
            }
        }
        String unitStr = unitIds.toString();

        try {
            data.addProperty("userId", MyApplication.getUserId());
            data.addProperty("title", title);
            data.addProperty("endTime", endTime);
            data.addProperty("classId", classId);
            data.addProperty("receiverId", receiverId);
            data.addProperty("version", version);
            data.addProperty("grade", grade);
            data.addProperty("units", unitStr);
            data.addProperty("isVIP", isVIP);
            data.addProperty("dataType", dataType);
            data.addProperty("tids", tids);
            data.addProperty("wids", wids);
            data.addProperty("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();
        //参数签名
        String sign = Md5Util.md5(dataString);
        String secretString = null;
        try {
            // The same plain string that was signed is encrypted, keeping the md5 and json entries
            // consistent.
            secretString = AesUtil.encrypt(MyApplication.aesKey, dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", secretString);
        map.put("jsonLength", secretString.length());
        map.put("md5", sign);

        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

    /**
     * 班级微课作业综合情况
     *
     * @param units   选中的单元
     * @param version 选中的版本
     * @param grade   选中的年级
     * @param classId 班级id
     * @return 请求参数服务器数据的参数
     */
    private static Map<String, Object> buildStudyHomeWorkParams(List<String> units, String version, String grade, String classId) {
        // Same envelope as buildPublishMicroParams, but units are sent as a JSON array rather than
        // a comma string, and the scope is classId.
        String dataString;
        //组装数据成JSON数据
        JsonObject data;
        data = new JsonObject();
        // Copies the list into an array because toJsonArray accepts only String[]; element order
        // is kept.
        String[] unitArray = new String[units.size()];
        int len = units.size();
        for (int i = 0; i < len; i++) {
            String s = units.get(i);
            unitArray[i] = s;
        }

        try {
            data.addProperty("userId", MyApplication.getUserId());
            data.addProperty("version", version);
            data.addProperty("grade", grade);
            data.add("units", toJsonArray(unitArray));
            data.addProperty("classId", classId);
            data.addProperty("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();
        //参数签名
        String sign = Md5Util.md5(dataString);
        String secretString = null;
        try {
            secretString = AesUtil.encrypt(MyApplication.aesKey, dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", secretString);
        map.put("jsonLength", secretString.length());
        map.put("md5", sign);

        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

    /**
     * 获取微课的分析练习的任务参数
     *
     * @param units
     * @param version
     * @param grade
     * @param stuId
     * @return
     */
    private static Map<String, Object> buildStuHomeWorkParams(List<String> units, String version, String grade, String stuId) {
        // Same as buildStudyHomeWorkParams except the scope field is stuId; units again go as a
        // JSON array.
        String dataString;
        //组装数据成JSON数据
        JsonObject data;
        data = new JsonObject();

        String[] unitArray = new String[units.size()];
        int len = units.size();
        for (int i = 0; i < len; i++) {
            String s = units.get(i);
            unitArray[i] = s;
        }

        try {
            data.addProperty("userId", MyApplication.getUserId());
            data.addProperty("version", version);
            data.addProperty("grade", grade);
            data.add("units", toJsonArray(unitArray));
            data.addProperty("stuId", stuId);
            data.addProperty("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();
        //参数签名
        String sign = Md5Util.md5(dataString);
        String secretString = null;
        try {
            secretString = AesUtil.encrypt(MyApplication.aesKey, dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", secretString);
        map.put("jsonLength", secretString.length());
        map.put("md5", sign);

        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

    /**
     * 获取练习题列表的请求参数
     *
     * @param version
     * @param grade
     * @param units
     * @param knowledgeIds
     * @return
     */
    private static Map<String, Object> buildTestListParams(String version, String grade, List<String> units, List<String> knowledgeIds) {
        // Sends units as a comma string (as the publish request does) but knowledge ids as a JSON
        // array, so the two id lists use different shapes in one payload.
        String dataString;
        //组装数据成JSON数据
        JsonObject data;
        data = new JsonObject();
        StringBuilder unitIds = new StringBuilder();
        for (int index = 0, len = units.size(); index < len; index++) {
            if (index < units.size() - 1) {
                unitIds.append(units.get(index));
                unitIds.append(",");
            } else {
                unitIds.append(units.get(index));
            }
        }
        String unitStr = unitIds.toString();
        String[] knowledgeArray = new String[knowledgeIds.size()];
        // The presized array is filled in place because its length equals the list size.
        knowledgeIds.toArray(knowledgeArray);

        try {
            data.addProperty("userId", MyApplication.getUserId());
            data.addProperty("version", version);
            data.addProperty("grade", grade);
            data.addProperty("units", unitStr);
            data.add("knowledge_id", toJsonArray(knowledgeArray));
            data.addProperty("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();
        //参数签名
        String sign = Md5Util.md5(dataString);
        String secretString = null;
        try {
            secretString = AesUtil.encrypt(MyApplication.aesKey, dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", secretString);
        map.put("jsonLength", secretString.length());
        map.put("md5", sign);

        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

    /**
     * 获取微课分析的数据参数
     *
     * @param version
     * @param grade
     * @param units
     * @param classId
     * @return 从服务器上返回的数据的请求参数
     */
    private Map<String, Object> buildMicroAnalyzeParams(String version, String grade, List<String> units, String classId) {

        // Uses json-lib's JSONObject, so the units list is serialised as a JSON array; otherwise
        // the envelope matches the Gson builders. Being an instance method, it ties
        // requestMicroAnalyze to an instance.
        String dataString;
        //组装数据成JSON数据
        net.sf.json.JSONObject data;
        data = new net.sf.json.JSONObject();
        try {
            data.put("userId", MyApplication.getUserId());
            data.put("version", version);
            data.put("grade", grade);
            data.put("units", units);
            data.put("classId", classId);
            data.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();
        //参数签名
        String sign = Md5Util.md5(dataString);
        String secretString = null;
        try {
            secretString = AesUtil.encrypt(MyApplication.aesKey, dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", secretString);
        map.put("jsonLength", secretString.length());
        map.put("md5", sign);

        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

    /**
     * 发送效验码
     *
     * @param context
     * @param mobile
     * @param callback
     */
    public void sendVerifyCode(final Context context, String mobile, final SendVerifyCallback callback) {
        // Requests a code for a mobile number and reports success only for status "1". With no
        // network it calls onError(1) directly; the reply's info is used as plain text, not
        // decrypted.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }
        Map<String, Object> map = buildMobileParams(mobile);

        HttpUtils.post2(ApiEndpoints.getUnBoundCodeUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(4, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                org.json.JSONObject jsonObject = null;
                try {
                    // A reply that is not a JSON object reports code 1 and stops, so the status
                    // checks below always have an object.
                    jsonObject = new org.json.JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                    return;
                }
                String status = jsonObject.optString("status");
                String info = jsonObject.optString("info");
                // A missing status makes optString return "", which falls into the error branch
                // with code 3 and whatever info holds, possibly "".
                if ("1".equals(status)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(3, info);
                    }
                }
            }


        });

    }

    /**
     * 获取用户绑定的手机信息
     *
     * @param context
     * @param callback
     */
    public void requestMobileInfo(Context context, final MobileInfoCallback callback) {
        // Fetches the user's bound mobile. On status "1" it decrypts info, reads its mobile field
        // and chooses the callback by that field's JSON type. An empty array means nothing is
        // bound and gives onSuccess(null). An object maps the whole decrypted payload, not just
        // the mobile field, into MobileInfoBean.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }
        Map<String, Object> map = buildUserParams();

        HttpUtils.post2(ApiEndpoints.getUserMobileUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(4, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String status = jsonObject.optString("status");
                    String info = jsonObject.optString("info");

                    if ("1".equals(status)) {

                        try {
                            String infoString = AesUtil.decrypt(MyApplication.aesKey, info);
                            String readyInfo = infoString.trim();
                            org.json.JSONObject json = new org.json.JSONObject(readyInfo);
                            // getString returns the field as text even when it holds an array or
                            // object, and JSONTokener then re-reads that text to learn which type
                            // it was.
                            String mobileStatus = json.getString("mobile");
                            Object json1 = new JSONTokener(mobileStatus).nextValue();
                            // A non-empty array and a plain string or number value match no branch
                            // and produce no callback.
                            if (json1 instanceof JSONArray) {
                                JSONArray jsonArray = (JSONArray) json1;
                                if (jsonArray.length() < 1) {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                }
                            } else if (json1 instanceof JSONObject) {
                                MobileInfoBean model = new Gson().fromJson(readyInfo, MobileInfoBean.class);
                                if (callback != null) {
                                    callback.onSuccess(model);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(2, "参数解析异常");
                            }
                        }

                    } else {
                        if (callback != null) {
                            callback.onError(3, info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                }
            }


        });


    }

    /*
    获取手机信息的参数
     */
    private Map<String, Object> buildUserParams() {
        // Builds a payload of userId plus a fixed placeholder field and passes its text to
        // HttpApi.buildRequestMap, which produces the posted map instead of the local MD5 and AES
        // steps used by the homework builders.
        String dataString;
        //组装数据成JSON数据
        JsonObject data;
        data = new JsonObject();
        try {
            data.addProperty("userId", MyApplication.getUserId());
            data.addProperty("placeholder", "placeholder");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();

        return HttpApi.buildRequestMap(dataString);
    }

    /*
    解绑手机
     */
    public void unbindMobile(Context context, String phone, String verifyCode, final VerifyCodeCallback callback) {
        // Sends the number and verification code to unbind. Replies are handled like
        // sendVerifyCode: status "1" gives onSuccess, any other status gives code 3 with the
        // server's info.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }
        Map<String, Object> map = buildUnbindCodeParams(phone, verifyCode);

        HttpUtils.post2(ApiEndpoints.unboundUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(4, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                    return;
                }
                String status = jsonObject.optString("status");
                String info = jsonObject.optString("info");
                if ("1".equals(status)) {

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(3, info);
                    }
                }
            }


        });

    }

    /*
     发送验证码的参数
     */
    private Map<String, Object> buildMobileParams(String mobile) {
        // Payload of userId and mobile, packaged by HttpApi.buildRequestMap; used by
        // sendVerifyCode.
        String dataString;
        //组装数据成JSON数据
        JsonObject data;
        data = new JsonObject();
        try {
            data.addProperty("userId", MyApplication.getUserId());
            data.addProperty("mobile", mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();

        return HttpApi.buildRequestMap(dataString);
    }

    /*
    解绑手机的参数
     */
    private Map<String, Object> buildUnbindCodeParams(String mobile, String verifyCode) {
        // Payload of userId, mobile and the entered code, packaged by HttpApi.buildRequestMap;
        // used by unbindMobile.
        String dataString;
        //组装数据成JSON数据
        JsonObject data;
        data = new JsonObject();
        try {
            data.addProperty("userId", MyApplication.getUserId());
            data.addProperty("mobile", mobile);
            data.addProperty("code", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();

        return HttpApi.buildRequestMap(dataString);
    }

    /*
    绑定手机
     */
    public void bindMobile(Context context, String mobile, String code, String verify_has_bound, final BindPhoneCallback callback) {
        // Binds a number using the code and the verify_has_bound value, which is passed through
        // unchanged. Reply handling matches the other phone requests.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }
        //绑定时的参数
        Map<String, Object> map = buildBindCodeParams(mobile, code, verify_has_bound);

        HttpUtils.post2(ApiEndpoints.boundUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(4, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                    return;
                }
                String status = jsonObject.optString("status");
                String info = jsonObject.optString("info");
                if ("1".equals(status)) {

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(3, info);
                    }
                }
            }
        });
    }

    /*
    绑定手机的参数
     */
    private Map<String, Object> buildBindCodeParams(String mobile, String code, String verify_has_bound) {
        // Payload of userId, mobile, code and verify_has_bound, packaged by
        // HttpApi.buildRequestMap for bindMobile.
        String dataString;
        //组装数据成JSON数据
        JsonObject data;
        data = new JsonObject();
        try {
            data.addProperty("userId", MyApplication.getUserId());
            data.addProperty("mobile", mobile);
            data.addProperty("code", code);
            data.addProperty("verify_has_bound", verify_has_bound);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();

        return HttpApi.buildRequestMap(dataString);
    }

    /*
    发送绑定验证码
     */
    public void sendBindCode(Context context, String mobile, String verify_has_bound, final SendBindCodeCallback callback) {
        // Requests a code for binding a number, passing verify_has_bound through. Reply handling
        // matches sendVerifyCode.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(1, "网络连接异常");
            return;
        }
        Map<String, Object> map = buildBindPhoneParams(mobile, verify_has_bound);

        HttpUtils.post2(ApiEndpoints.getBoundCodeUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(4, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(1, "参数解析异常");
                    }
                    return;
                }
                String status = jsonObject.optString("status");
                String info = jsonObject.optString("info");
                if ("1".equals(status)) {

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(3, info);
                    }
                }
            }


        });

    }


    /*
    发送绑定的参数
     */
    private Map<String, Object> buildBindPhoneParams(String mobile, String verify_has_bound) {
        // Payload of userId, mobile and verify_has_bound for sendBindCode; unlike
        // buildBindCodeParams it carries no code.
        String dataString;
        //组装数据成JSON数据
        JsonObject data;
        data = new JsonObject();
        try {
            data.addProperty("userId", MyApplication.getUserId());
            data.addProperty("mobile", mobile);
            data.addProperty("verify_has_bound", verify_has_bound);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回jsonObject的字符串形式
        dataString = data.toString();

        return HttpApi.buildRequestMap(dataString);
    }

    /*
    手机效验的正则表达式
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Null or empty input is rejected before matching. The pattern requires exactly 11 digits:
        // a listed three-digit prefix followed by 8 digits. "13912345678" passes, while
        // "15412345678" fails because 15 allows only 0-3 and 5-9 as the third digit, and any 16
        // prefix fails.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            String regex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
            return phoneNumber.matches(regex);
        }
    }
    /**
     * 从数据库中通过语法点id查询语法点的具体信息
     *
     * @param itemId
     * @return
     */
    public Map<String, String> queryGrammarItem(String itemId) {
        // Returns ItemName and ItemId for the first row whose ItemId matches, or an empty map when
        // none does or the query fails.
        Map<String, String> map = new HashMap<>();
        String mysql = "select * from ts_gramma where ItemId = ?";
        Cursor cursor = database.rawQuery(mysql, new String[]{itemId});

        try {
            if (cursor.moveToFirst()) {
                String chineseName = cursor.getString(cursor.getColumnIndex("ItemName"));
                String englishName = cursor.getString(cursor.getColumnIndex("ItemId"));
                map.put("ItemName", chineseName);
                map.put("ItemId", englishName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 从数据库中通过单词id查询单词的具体信息
     *
     * @param wordId
     * @return
     */
    public Map<String, String> queryWordDetail(String wordId) {
        // Joins a word with its category and stores WordText as word, category and meaning
        // separated by three tabs each, such as "apple\t\t\tnoun\t\t\tfruit". Every row rewrites
        // the same two keys, so with several rows only the last remains.
        Map<String, String> map = new HashMap<>();
        String mysql = "select ts_word_basic.WordId,ts_word_basic.WordText,ts_category.CategoryText,ts_word_basic.Meaning "
                + "from ts_word_basic,ts_category where ts_word_basic.CategoryId = ts_category.CategoryId and ts_word_basic.WordId = ?";
        Cursor cursor = database.rawQuery(mysql, new String[]{wordId});

        try {
            if (cursor.moveToFirst()) {
                do {
                    String word = cursor.getString(cursor.getColumnIndex("WordText"));
                    String category = cursor.getString(cursor.getColumnIndex("CategoryText"));
                    String meaning = cursor.getString(cursor.getColumnIndex("Meaning"));
                    map.put("WordText", word + "\t\t\t" + category + "\t\t\t" + meaning);
                    map.put("WordId", cursor.getString(cursor.getColumnIndex("WordId")));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 从数据库中通过短语id查询短语的具体信息
     *
     * @param phraseId
     * @return
     */
    public Map<String, String> queryPhraseDetail(String phraseId) {
        // Reads only the first matching row and stores PhraseText as phrase and meaning joined by
        // three tabs; an empty map means no phrase matched.
        Map<String, String> map = new HashMap<>();
        String mysql = "select * from ts_phrase_basic where PhraseId = ?";
        Cursor cursor = database.rawQuery(mysql, new String[]{phraseId});

        try {
            if (cursor.moveToFirst()) {
                String phrase = cursor.getString(cursor.getColumnIndex("PhraseText"));
                String meaning = cursor.getString(cursor.getColumnIndex("Meaning"));
                map.put("PhraseText", phrase + "\t\t\t" + meaning);
                map.put("PhraseId", cursor.getString(cursor.getColumnIndex("PhraseId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return map;
    }

}

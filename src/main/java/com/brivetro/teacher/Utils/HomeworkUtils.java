/*
 * Builds request maps for homework, composition, knowledge and test endpoints, sends them, and
 * hands the parsed results to one callback interface per call. Each request body is a JSON object
 * that is MD5-hashed, AES-encrypted and wrapped in a map of header fields by buildRequestMap, or
 * by buildSetHomeworkMap and buildSetClassTestMap for the "SET" requests. Calls go either through
 * HttpUtils with a JSON envelope of status and info, where info is decrypted on status "1", or
 * through RetrofitClient with ResponseSubscriber, ioToMainTransformer and a named Disposable in
 * DisposableManager. Result beans are then turned into parent and child list rows with a pass mark
 * of 69, submission lists get summary header rows, and writableDb gets class test level upserts
 * and practice record updates. An instance must be built with a Context first, because network
 * checks, toasts, scheduling and the database handles all come from the constructor.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.bugly.crashreport.CrashReport;
import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.AutonomousCompositionBean;
import com.brivetro.teacher.javabean.ClassStudentApplyBean;
import com.brivetro.teacher.javabean.ClassUserByCidBean;
import com.brivetro.teacher.javabean.CompositionCijuDataBean;
import com.brivetro.teacher.javabean.CompositionErrorBean;
import com.brivetro.teacher.javabean.CompositionGeneralBasicOCRBean;
import com.brivetro.teacher.javabean.CompositionScoreDataBean;
import com.brivetro.teacher.javabean.CompositionUploadTestImgBean;
import com.brivetro.teacher.javabean.GetClassStuInfoByIdBean;
import com.brivetro.teacher.javabean.HomeworkInfoForStudentCompositionBean;
import com.brivetro.teacher.javabean.HwKnowledgeParentInfo;
import com.brivetro.teacher.javabean.HwMarkParentInfo;
import com.brivetro.teacher.javabean.HwOtherChildInfo;
import com.brivetro.teacher.javabean.HwTestBean;
import com.brivetro.teacher.javabean.HwTestParentInfo;
import com.brivetro.teacher.javabean.HwWordParentInfo;
import com.brivetro.teacher.javabean.SelfHomeworkTestBean;
import com.brivetro.teacher.javabean.SubmitScoreForZwBean;
import com.brivetro.teacher.javabean.UserKnowledgeLevelsBean;
import com.brivetro.teacher.javabean.UserWordPartLevelsBean;
import com.brivetro.teacher.javabean.WordPreviewInfo;
import com.brivetro.teacher.javabean.WyClassTeacherBean;
import com.brivetro.teacher.javabean.WytHomeworkListBean;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.SchedulerTransformer;
import com.brivetro.teacher.remote.data.ReportCompositionData;
import com.brivetro.teacher.widget.HwDetailType;
import com.brivetro.teacher.widget.TestInfo;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only buildUserMap, buildImgUrlMap and buildRequestMap are static and need no instance. The other
 * builders are instance methods, and buildSetHomeworkMap and buildSetClassTestMap read the context
 * and prefs fields.
 */
public class HomeworkUtils extends ProgressDialogHelper {

    /**
     * Used by getClassUsersByUids, whose onSuccess receives the decrypted and trimmed info text
     * without any Gson parsing.
     */
    public interface StringResultCallback {
        void onSuccess(String json);

        void onError(String error);
    }

    /**
     * Used by getCompositionScore, which builds the bean with Gson from the decrypted info.
     */
    public interface CompositionScoreCallback {
        void onSuccess(CompositionScoreDataBean bean);

        void onError(String error);
    }

    /**
     * Used by getHomeworkInfoForStudentComposition, which parses the Retrofit string result with
     * Gson.
     */
    public interface HomeworkInfoCallback {
        void onSuccess(HomeworkInfoForStudentCompositionBean bean);

        void onError(String error);
    }

    /**
     * Used by submitScoreForZw, whose ResponseSubscriber already yields the typed bean.
     */
    public interface SubmitScoreCallback {
        void onSuccess(SubmitScoreForZwBean bean);

        void onError(String error);
    }


    /**
     * Used for network checks, toasts, ioToMainTransformer, TeachingDataStore and
     * ReportCompositionData. It is never reassigned after the constructor.
     */
    private Context context;
    /**
     * Read only for the "versionId" value that the SET-style maps send as productVersion.
     */
    private SharedPrefsHelper prefs;
    /**
     * Builds the request bodies for the Retrofit calls that don't use a local builder:
     * getWytClassTeacher, getWytHomeworkList, getClassStudentApply and getClassUserByCid.
     */
    private ReportCompositionData requestBuilder;
    /**
     * Field initializers run before the constructor body, so app is already set when the
     * constructor asks it for the database handles.
     */
    private MyApplication app = MyApplication.getInstance();
    private SQLiteDatabase readableDb;
    /**
     * All SQL in this class, reads included, goes through this handle: queryReceiverIds,
     * markUsersCommented and the transaction in saveClassTestLevels.
     */
    private SQLiteDatabase writableDb;

    /**
     * Takes both database handles from the application once, so every method shares the same
     * SQLiteDatabase objects for the lifetime of this instance.
     */
    public HomeworkUtils(Context context) {
        this.context = context;
        prefs = new SharedPrefsHelper(context);
        readableDb = app.getReadableDatabase();
        writableDb = app.getWritableDatabase();
        requestBuilder = new ReportCompositionData(context);
    }

    /*封装请求参数*/
    public static Map<String, Object> buildUserMap() {
        // Sends the current user id plus a fixed "temp" value of "123". uploadTestImage uses this
        // map as the upload form data.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("temp", "123");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(obj.toString());
    }

    /*封装请求参数*/
    public static Map<String, Object> buildImgUrlMap(String imgUrl) {
        // Pairs the current user id with an image URL. getCompositionOcr sends this map.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("img_url", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(obj.toString());
    }

    /*封装请求参数*/
    public static Map<String, Object> buildRequestMap(String json) {
        // Hashes the plain JSON with Md5Util and encrypts it with AesUtil, using
        // MyApplication.appName as the first argument. It then adds fixed header fields. For
        // example, a body {"userId":"7"} gives md5 of that exact text, json holding the
        // ciphertext, and jsonLength equal to the ciphertext length, not the plain length.
        String md5;
        String jsonString = null;
        Map<String, Object> dataMap = null;
        // A null or empty json skips every step, and the method returns null instead of an empty
        // map.
        if (!TextUtils.isEmpty(json)) {
            dataMap = new HashMap<String, Object>();
            // The hash is taken before encryption, over the same text that is encrypted.
            md5 = Md5Util.md5(json);
            try {
                jsonString = AesUtil.encrypt(MyApplication.appName, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String productVersion = "";
            try {
                // If the version name can't be read, productVersion stays the empty string and the
                // request is still built.
                productVersion = MyApplication.getInstance().getVersionName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These values are fixed in every map built here: fileNum and createTime are 0, and
            // NotForceUpdate and SpecialVersion both get the string "0".
            int fileNum = 0;
            int createTime = 0;
            String dataVersion = "0";
            String isNeedUpdate = "0";
            // jsonLength counts the characters of the encrypted string placed under "json".
            int jsonLength = jsonString.length();
            dataMap.put("json", jsonString);
            dataMap.put("jsonLength", jsonLength);
            dataMap.put("md5", md5);
            dataMap.put("fileNum", fileNum);
            dataMap.put("createTime", createTime);
            dataMap.put("NotForceUpdate", dataVersion);
            dataMap.put("SpecialVersion", isNeedUpdate);
            dataMap.put("productVersion", productVersion);
            // origin and requestType are constants here. The SET-style builders send requestType
            // "SET" instead of "GET".
            dataMap.put("origin", "Android");
            dataMap.put("requestType", "GET");
        }
        return dataMap;
    }

    /**
     * Same fields as buildCompositionScoreMap: the current user id plus homeworkId and classId
     * under those exact key names. getCompositionError sends it.
     */
    public Map<String, Object> buildHomeworkClassMap(String homeworkId, String classId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("homeworkId", homeworkId);
            obj.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(obj.toString());
    }

    /**
     * Posts buildCompositionScoreMap through HttpUtils.post2 and parses the decrypted info into
     * CompositionScoreDataBean. A parse failure of the envelope gives onError "参数解析异常", and a
     * transport error gives onError "网络异常，请检查网络后重试".
     */
    public void getCompositionScore(String homeworkId, String classId, CompositionScoreCallback callback) {
        // The offline branch calls callback.onError with no null check, unlike the response
        // handlers below. A null callback is only allowed when the network is up.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> map = buildCompositionScoreMap(homeworkId, classId);
        HttpUtils.post2(ApiEndpoints.getCompositionScoreDataUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg", "result = " + result);
                JSONObject obj = null;
                try {
                    // The envelope must be a JSON object. Any other text ends here with one
                    // onError and no further parsing.
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError("参数解析异常");
                    return;
                }
                // optString returns "" for a missing key. A response without status therefore
                // falls into the else branch, and onError receives the info value or "".
                String status = obj.optString("status");
                String info = obj.optString("info");

                // info goes through AesUtil.decrypt only on status 1. On other statuses the value as
                // received is what onError gets.
                if ("1".equals(status)) {//状态为1
                    //获取info
                    try {
                        // If decrypt throws, the exception is only printed, and info keeps the
                        // value as received for the steps below.
                        info = AesUtil.decrypt(MyApplication.appName, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When info is empty after decrypting, neither onSuccess nor onError is called
                    // for this response.
                    if (callback != null && !TextUtils.isEmpty(info)) {
                        Log.e("msg", "info = " + info);
                        String s = info.trim();
                        Gson gson = new Gson();
                        CompositionScoreDataBean bean = gson.fromJson(s, CompositionScoreDataBean.class);
                        callback.onSuccess(bean);
                    }
                } else {
                    if (callback != null)
                        callback.onError(info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // super.onError runs first, then the stack trace is printed, then the caller gets
                // the fixed network message.
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null)
                    callback.onError("网络异常，请检查网络后重试");
            }
        });
    }

    /**
     * Builds the same JSON shape as buildHomeworkClassMap, with userId, homeworkId and classId.
     */
    public Map<String, Object> buildCompositionScoreMap(String homeworkId, String classId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("homeworkId", homeworkId);
            obj.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(obj.toString());
    }

    /**
     * The "grade" key carries getDeviceId() and "version" carries getVersionId().
     * getAutonomousComposition sends this map.
     */
    public Map<String, Object> buildTestCompositionListMap() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("version", MyApplication.getInstance().getVersionId());
            obj.put("grade", MyApplication.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        Log.i("TTT", "getCompositionTestListMap: " + json);
        return buildRequestMap(json);
    }

    /**
     * Uses the Retrofit path. The request body comes from buildHomeworkInfoMap, and the string
     * result is parsed into HomeworkInfoForStudentCompositionBean.
     */
    public void getHomeworkInfoForStudentComposition(String homeworkId, String userId, HomeworkInfoCallback callback) {
        // This offline branch also calls callback.onError without a null check.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> map = buildHomeworkInfoMap(homeworkId, userId);
        // A new RetrofitClient is created on each call with ApiConfig.apiBase, and
        // ioToMainTransformer moves the work between threads before subscribe.
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getHomeworkInfoForStudentComposition(map)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>(){
                    @Override
                    protected void onFailure(String errorMessage) {
                        Log.d("HomeworkUtils","getHomeworkInfoForStudentComposition:onFailure: "+errorMessage);
                        // On failure the message is both shown as a toast and passed to
                        // callback.onError, with no null check on callback.
                        Toast.makeText(context,errorMessage,Toast.LENGTH_SHORT).show();
                        callback.onError(errorMessage);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        // The Disposable is registered under the method's own name, so it can be
                        // found in DisposableManager by that key.
                        DisposableManager.getInstance().addDisposable("getHomeworkInfoForStudentComposition",disposable);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        // A null result ends silently, with neither callback method called.
                        if (result == null) return;
                        Log.d("HomeworkUtils","getHomeworkInfoForStudentComposition:onSuccess: "+result);
                        Gson gson = new Gson();
                        HomeworkInfoForStudentCompositionBean bean = gson.fromJson(result,HomeworkInfoForStudentCompositionBean.class);
                        if (callback != null){
                            callback.onSuccess(bean);
                        }
                    }
                });
    }

    /**
     * The userId argument goes under "cid" and homeworkId under "hid". The current user id always
     * goes under "userId".
     */
    public Map<String, Object> buildHomeworkInfoMap(String homeworkId,String userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("hid", homeworkId);
            obj.put("cid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        Log.d("HomeworkUtils", "getHomeworkInfoForStudentCompositionMap: " + json);
        return buildRequestMap(json);
    }

    /**
     * Copies only testId and title from each SelfHomeworkTestBean test into a new TestInfo.
     */
    public List<TestInfo> toTestInfoList(SelfHomeworkTestBean testBean) {
        List<TestInfo> infos = new ArrayList<>();
        // A null testBean or a null test list throws inside the try. The exception is printed and
        // the entries added so far are returned, which is an empty list in the null cases.
        try {
            for (int i = 0; i < testBean.getTests().size(); i++) {
                TestInfo testInfo = new TestInfo();
                String testId = testBean.getTests().get(i).getTestId();
                String title = testBean.getTests().get(i).getTitle();

                testInfo.setTestId(testId);
                testInfo.setTitle(title);

                infos.add(testInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    //获取作业类型
    public HwDetailType resolveDetailType(String fwType, String typeId, String pr_num) {
        // fwType and typeId are always parsed first, so a non-numeric value in either throws
        // NumberFormatException to the caller. pr_num is parsed only on the branches that reach a
        // switch. GENERAL is the result whenever no case sets another type.
        HwDetailType type = HwDetailType.GENERAL;
        int fwTypeInt = Integer.parseInt(fwType);
        int typeIdInt = Integer.parseInt(typeId);
        // For fwType 3 the types 10 and 30 map to the personalized variants, and every other
        // typeId goes to the pr_num switch. Here 8 and 105 get no composition check, so fwType "3"
        // with typeId "8" and pr_num "2" gives PERSONALIZED_RJ.
        if (fwTypeInt == 3) {//个性化
            if (typeIdInt == 10) {
                type = HwDetailType.PERSONALIZED_BDC;
            } else if (typeIdInt == 30) {
                type = HwDetailType.PERSONALIZED_DCGD;
            } else {
                // pr_num 0, 4, 5 and 6 give PERSONALIZED_BS, and 1 to 3 give PERSONALIZED_RJ. Any
                // other number leaves GENERAL.
                switch (Integer.parseInt(pr_num)) {
                    case 0:
                    case 4:
                    case 5:
                    case 6:
                        type = HwDetailType.PERSONALIZED_BS;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        type = HwDetailType.PERSONALIZED_RJ;
                        break;
                    default:
                        break;
                }
            }


        } else {
            // For every fwType other than 3, 10 and 30 map to BDC and DCGD. 8 and 105 map to
            // COMPOSITON before pr_num is read, so typeId "105" with an empty pr_num doesn't
            // throw.
            if (typeIdInt == 10) {
                type = HwDetailType.BDC;
            } else if (typeIdInt == 30) {
                type = HwDetailType.DCGD;
            } else {
                if (typeIdInt == 8 || typeIdInt == 105) {
                    type = HwDetailType.COMPOSITON; //作文
                } else {
                    // pr_num 0, 4, 5 and 6 give GENERAL, and 1 to 3 give RJDH. Any other value
                    // also leaves GENERAL.
                    switch (Integer.parseInt(pr_num)) {
                        case 0:
                        case 4:
                        case 5:
                        case 6:
                            type = HwDetailType.GENERAL;
                            break;
                        case 1:
                        case 2:
                        case 3:
                            type = HwDetailType.RJDH;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return type;
    }


    /**
     * Returns one row per student for the knowledge entry whose getKid equals kid, from the
     * user-level part of the bean. A null bean, or a null or empty user-level list, gives an empty
     * list.
     */
    public List<HwOtherChildInfo> buildKnowledgeChildInfos
            (String kid, UserKnowledgeLevelsBean knowledgeLevelsBean) {
        List<HwOtherChildInfo> childInfos = new ArrayList<>();
        if (knowledgeLevelsBean == null) return childInfos;
        try {
            List<UserKnowledgeLevelsBean.UserKnowledgeLevelsDTO> userLevels =
                    knowledgeLevelsBean.getUserKnowledgeLevels();
            if (userLevels == null || userLevels.size() <= 0) return childInfos;

            for (UserKnowledgeLevelsBean.UserKnowledgeLevelsDTO userLevelsDTO : userLevels) {
                String knowledgeId = userLevelsDTO.getKid();
                // kid is the receiver of equals, so a null kid throws. The catch then returns the
                // rows collected so far.
                if (kid.equals(knowledgeId)) {
                    for (UserKnowledgeLevelsBean.UserKnowledgeLevelsDTO.UsersDTO userInfo : userLevelsDTO.getUsers()) {
                        HwOtherChildInfo childInfo = new HwOtherChildInfo();

                        // The level goes through String.valueOf and parseFloat, then a cast to int
                        // truncates it. A level of 68.9 becomes 68 and fails isPassing.
                        float level = Float.parseFloat(String.valueOf(userInfo.getLevel()));
                        String username = userInfo.getUserName();
                        String userId = userInfo.getUserId() + "";

                        childInfo.setKnowledgeId(kid);
                        childInfo.setStudentName(username);
                        childInfo.setStudentId(userId);
                        childInfo.setLevel((int) level);
                        // The same truncated level is stored and tested, so the displayed level
                        // and the pass flag always agree.
                        childInfo.setGet(isPassing((int) level));

                        childInfos.add(childInfo);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, from a null user list or an unparseable level for example, stops the
            // loop. The rows built before it are kept.
            e.printStackTrace();
        }
        return childInfos;
    }

    /**
     * Builds one row per class-level entry. The name, pass count and student count are taken from
     * the user-level entries whose kid matches that entry's knowledgeId.
     */
    public List<HwKnowledgeParentInfo> buildKnowledgeParentInfos
            (UserKnowledgeLevelsBean knowledgeLevelsBean) {
        List<HwKnowledgeParentInfo> parentInfos = new ArrayList<>();
        try {
            // A null knowledgeLevelsBean throws here and is caught below, so the method returns an
            // empty list and not null.
            List<UserKnowledgeLevelsBean.ClassKnowledgeLevelsDTO> classLevels =
                    knowledgeLevelsBean.getClassKnowledgeLevels();
            if (classLevels == null || classLevels.size() <= 0) return parentInfos;

            String knowledgeName = "";
            int studentNum = 0;
            for (int i = 0; i < classLevels.size(); i++) {
                HwKnowledgeParentInfo parentInfo = new HwKnowledgeParentInfo();
                String knowledgeId = classLevels.get(i).getKnowledgeId();
                // knowledgeType and level are parsed with Integer.parseInt. A decimal level such
                // as "72.5" throws, ends the whole loop, and leaves only the rows before it.
                int knowledgeType = Integer.parseInt(classLevels.get(i).getKnowledgeType());
                int avgLevel = Integer.parseInt(classLevels.get(i).getLevel());

                int getNum = 0;
                // These are reset for each class entry, so an entry with no matching user entries
                // gets an empty name and a student count of 0.
                knowledgeName = "";
                studentNum = 0;

                parentInfo.setKnowledgeId(knowledgeId);
                parentInfo.setKnowledgeType(knowledgeType);
                parentInfo.setAvgLevel(avgLevel);

                List<String> studentIds = new ArrayList<>();

                // Every user-level entry is checked for each class entry. When several user
                // entries share the kid, the name comes from the last one and their users are all
                // counted.
                for (UserKnowledgeLevelsBean.UserKnowledgeLevelsDTO userLevelsDTO : knowledgeLevelsBean.getUserKnowledgeLevels()) {
                    String knowledgeId2 = userLevelsDTO.getKid();
                    if (knowledgeId.equals(knowledgeId2)) {
                        knowledgeName = userLevelsDTO.getName();
                        for (UserKnowledgeLevelsBean.UserKnowledgeLevelsDTO.UsersDTO user : userLevelsDTO.getUsers()) {
                            float level = Float.parseFloat(String.valueOf(user.getLevel()));
                            // 69 is the same pass mark as isPassing. Here it is applied to the
                            // float level before any truncation, so 68.9 doesn't count while 69.0
                            // does.
                            if (level >= 69) {
                                getNum++;
                            }
                            studentIds.add(user.getUserId() + "");
                        }
                    }
                }

                // studentNum is the number of user rows seen, duplicates included. The ids
                // collected are used only for this count.
                if (studentIds.size() > 0) {
                    studentNum = studentIds.size();
                }

                parentInfo.setKnowledgeName(knowledgeName);
                parentInfo.setGetNum(getNum);
                parentInfo.setStudentNum(studentNum);
                parentInfos.add(parentInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parentInfos;
    }

    /**
     * Lists the students of every class test entry whose getTid equals tid. Each row keeps the
     * integer level as given and has no knowledge id set.
     */
    public List<HwOtherChildInfo> buildTestChildInfos(String tid, HwTestBean testBean) {
        List<HwOtherChildInfo> childInfos = new ArrayList<>();
        if (testBean == null) return childInfos;
        try {
            List<HwTestBean.ClassTestLevelsDTO> classTestLevels = testBean.getClassTestLevels();
            if (classTestLevels == null || classTestLevels.size() <= 0) return childInfos;

            for (int i = 0; i < classTestLevels.size(); i++) {
                // An entry with a null getTid throws here, and the catch returns what was gathered
                // so far.
                if (!classTestLevels.get(i).getTid().equals(tid)) continue;
                List<HwTestBean.ClassTestLevelsDTO.UserInfosDTO> userInfos = classTestLevels.get(i).getUserInfos();
                if (userInfos == null || userInfos.size() <= 0) continue;
                for (int j = 0; j < userInfos.size(); j++) {
                    HwOtherChildInfo childInfo = new HwOtherChildInfo();
                    String name = userInfos.get(j).getName();
                    String uid = userInfos.get(j).getUid();
                    int level = userInfos.get(j).getLevel();

                    childInfo.setStudentName(name);
                    childInfo.setStudentId(uid);
                    childInfo.setLevel(level);
                    childInfo.setGet(isPassing(level));

                    childInfos.add(childInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childInfos;
    }

    /**
     * Makes one summary row per class test entry, in list order, with its student count, average
     * level, master count and a shortened display name.
     */
    public List<HwTestParentInfo> buildTestParentInfos(HwTestBean testBean) {
        List<HwTestParentInfo> parentInfos = new ArrayList<>();
        if (testBean == null) return parentInfos;
        try {
            List<HwTestBean.ClassTestLevelsDTO> classTestLevels = testBean.getClassTestLevels();
            if (classTestLevels == null || classTestLevels.size() <= 0) return parentInfos;

            for (int i = 0; i < classTestLevels.size(); i++) {
                HwTestParentInfo parentInfo = new HwTestParentInfo();

                // getStuNum is a string that must parse as an integer. A failure ends the loop and
                // returns the rows built before it.
                int studentNum = Integer.parseInt(classTestLevels.get(i).getStuNum());
                String tid = classTestLevels.get(i).getTid();
                int avgLevel = classTestLevels.get(i).getLevel();
                int getNum = classTestLevels.get(i).getMasterNum();
                String testName = classTestLevels.get(i).getMainTypeName();

                // An empty name becomes "暂无" before the bracket checks, so the checks below never
                // see null.
                if (TextUtils.isEmpty(testName)) {
                    testName = "暂无";
                }
                // The name is cut at the first ASCII "(" and then at the first full-width "（". For
                // example, "Cloze(2)" becomes "Cloze", and a name that starts with a bracket
                // becomes "".
                if (testName.contains("(")) {
                    int start = testName.indexOf("(");
                    testName = testName.substring(0, start);
                }
                if (testName.contains("（")) {
                    int start = testName.indexOf("（");
                    testName = testName.substring(0, start);
                }

                parentInfo.setTestId(tid);
                // testOrder is the 1-based position in the server list, as a string: the first
                // entry gets "1".
                parentInfo.setTestOrder((i + 1) + "");
                parentInfo.setTestName(testName);
                parentInfo.setAvgLevel(avgLevel);
                parentInfo.setGetNum(getNum);
                parentInfo.setStudentNum(studentNum);

                parentInfos.add(parentInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentInfos;
    }

    /**
     * Adds isNeedClassLevel 1 to the hid and cid fields. buildUserWordLevelMap builds the
     * identical body, and getUserKnowledgeLevels sends this one.
     */
    public Map<String, Object> buildUserClassLevelMap(String homeworkId, String classId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("hid", homeworkId);
            obj.put("cid", classId);
            obj.put("isNeedClassLevel", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(obj.toString());
    }

    /**
     * Unlike buildRequestMap, this map has no userId in the JSON and no fileNum, createTime or
     * update flags. It sends requestType "SET", the prefs "versionId" as productVersion, and the
     * content of TeachingDataStore.loadLastUpdateTimes as dataVersion.
     */
    public Map<String, Object> buildSetHomeworkMap(String hid, String classIds) {
        TeachingDataStore store = new TeachingDataStore(context);
        // loadLastUpdateTimes is read on every call, so dataVersion reflects the stored value at
        // the moment the map is built.
        MessageBean messageBean = store.loadLastUpdateTimes();
        JSONObject obj = new JSONObject();
        try {
            obj.put("hid", hid);
            obj.put("cids", classIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = obj.toString();
        String md5 = Md5Util.md5(json);
        String jsonString = null;
        try {
            jsonString = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map is always created here, even for an empty body, while buildRequestMap returns
        // null when its input is empty.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("json", jsonString);
        dataMap.put("jsonLength", jsonString.length());
        dataMap.put("md5", md5);
        dataMap.put("productVersion", prefs.getString2("versionId"));
        dataMap.put("dataVersion", messageBean.getContent());
        dataMap.put("origin", "Android");
        dataMap.put("requestType", "SET");
        return dataMap;
    }

    /**
     * Same body as buildUserClassLevelMap: userId, hid, cid and isNeedClassLevel 1.
     * getUserWordPartLevels sends it.
     */
    public Map<String, Object> buildUserWordLevelMap(String homeworkId, String classId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("hid", homeworkId);
            obj.put("cid", classId);
            obj.put("isNeedClassLevel", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(obj.toString());
    }

    /**
     * Returns the students of the word entry whose kid, as text, equals wordId. Each row gets the
     * word id as its knowledge id and a truncated integer level.
     */
    public List<HwOtherChildInfo> buildWordChildInfos(String wordId, UserWordPartLevelsBean levelsBean) {
        List<HwOtherChildInfo> childInfos = new ArrayList<>();
        if (levelsBean == null) return childInfos;

        try {
            List<UserWordPartLevelsBean.UserKnowledgeLevelsDTO> userKnowledgeLevels = levelsBean.getUserKnowledgeLevels();
            if (userKnowledgeLevels == null || userKnowledgeLevels.size() <= 0) return childInfos;

            for (UserWordPartLevelsBean.UserKnowledgeLevelsDTO dto : userKnowledgeLevels) {
                // The kid is turned into text by concatenation, so a numeric kid 12 matches wordId
                // "12", and a null kid becomes "null".
                String kid = dto.getKid() + "";
                if (wordId.equals(kid)) {
                    for (UserWordPartLevelsBean.UserKnowledgeLevelsDTO.UsersDTO userDTO : dto.getUsers()) {
                        HwOtherChildInfo childInfo = new HwOtherChildInfo();
                        String userName = userDTO.getUserName();
                        String userId = userDTO.getUserId() + "";
                        // The level is parsed as a float and cast to int, so 69.9 is stored as 69
                        // and counts as passing.
                        float level = Float.parseFloat(String.valueOf(userDTO.getLevel()));

                        childInfo.setStudentName(userName);
                        childInfo.setStudentId(userId);
                        childInfo.setKnowledgeId(kid);
                        childInfo.setLevel((int) level);
                        childInfo.setGet(isPassing((int) level));

                        childInfos.add(childInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childInfos;
    }

    /**
     * Builds one row per class word entry, with the average of the matching students' levels, the
     * count at 69 or above, and the student count. The hid and cid parameters are not read.
     */
    public List<HwWordParentInfo> buildWordParentInfos(String hid, String cid, UserWordPartLevelsBean levelsBean) {
        List<HwWordParentInfo> parentInfos = new ArrayList<>();
        try {
            // A null levelsBean throws here and is caught, so the result is an empty list.
            List<UserWordPartLevelsBean.ClassKnowledgeLevelsDTO> kwords = levelsBean.getClassKnowledgeLevels();
            if (kwords == null || kwords.size() <= 0) return parentInfos;

            int studentNum = 0;
            String wordText = "";
            for (int i = 0; i < kwords.size(); i++) {
                HwWordParentInfo parentInfo = new HwWordParentInfo();
                int levelSum = 0;
                int getNum = 0;
                studentNum = 0;
                wordText = "";
                List<String> studentList = new ArrayList<>();
                String wordId = kwords.get(i).getWordId();
                // Every user-level entry is scanned for each word. When several match, the word
                // text comes from the last one and all of their users are added.
                for (UserWordPartLevelsBean.UserKnowledgeLevelsDTO dto : levelsBean.getUserKnowledgeLevels()) {
                    String wordId2 = dto.getKid() + "";
                    if (wordId.equals(wordId2)) {
                        wordText = dto.getName();
                        for (UserWordPartLevelsBean.UserKnowledgeLevelsDTO.UsersDTO userDTO : dto.getUsers()) {
                            float level = Float.parseFloat(String.valueOf(userDTO.getLevel()));
                            // The compound += casts each sum back to int, so levels 70.5 and 80.7
                            // give (int)(0+70.5)=70, then (int)(70+80.7)=150.
                            levelSum += level;
                            if (level >= 69) {
                                getNum++;
                            }
                            studentList.add(userDTO.getUserId() + "");
                        }
                    }
                }

                parentInfo.setWordId(wordId);
                parentInfo.setWordText(wordText);
                if (studentList.size() > 0) {
                    studentNum = studentList.size();
                }
                // Integer division of the truncated sum: 150 over 2 students gives 75. The size
                // check keeps a word with no students at 0 instead of dividing by zero.
                parentInfo.setAvgLevel(studentList.size() > 0 ? levelSum / studentList.size() : 0);
                parentInfo.setGetNum(getNum);
                parentInfo.setStudentNum(studentNum);
                parentInfos.add(parentInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentInfos;
    }

    /**
     * Pairs each word row with its recorded parts from recordMap, keyed by word id. Each part map
     * must hold "item_order", "score" and "ascore" as numeric strings and "Mp3" as a string.
     */
    public List<WordPreviewInfo> buildWordPreviewInfos
            (Map<String, List<Map<String, Object>>> recordMap, List<HwWordParentInfo> parentInfos) {
        List<WordPreviewInfo> previewInfos = new ArrayList<>();
        try {
            for (int i = 0; i < parentInfos.size(); i++) {
                WordPreviewInfo wordInfo = new WordPreviewInfo();
                String wordId = parentInfos.get(i).getWordId();
                String wordText = parentInfos.get(i).getWordText();

                wordInfo.setWordId(wordId);
                wordInfo.setWordText(wordText);

                List<Map<String, Object>> partList = null;
                // An empty word id skips the lookup, so that word keeps an empty child list.
                if (!TextUtils.isEmpty(wordId)) {
                    partList = recordMap.get(wordId);
                }

                List<WordPreviewInfo.WordChildInfo> childInfos = new ArrayList<>();

                if (partList != null && partList.size() > 0) {
                    for (int j = 0; j < partList.size(); j++) {
                        Map<String, Object> itemMap = partList.get(j);
                        if (itemMap == null) continue;
                        // WordChildInfo is an inner class, so a new WordPreviewInfo instance is
                        // created just to own each child.
                        WordPreviewInfo.WordChildInfo childInfo = new WordPreviewInfo().new WordChildInfo();

                        // A value that is not a String throws ClassCastException, and a missing or
                        // non-numeric one throws on parsing. Either one ends the whole method
                        // through the catch below.
                        int itemOrder = Integer.parseInt((String) itemMap.get("item_order"));
                        float score = Float.parseFloat((String) itemMap.get("score"));
                        float aScore = Float.parseFloat((String) itemMap.get("ascore"));
                        String recordAudio = (String) itemMap.get("Mp3");
                        // The part name comes from getWordPartName. An order outside 1 to 11 gets
                        // the empty string.
                        String itemName = getWordPartName(itemOrder);

                        childInfo.setItemOrder(itemOrder);
                        childInfo.setItemName(itemName);
                        childInfo.setScore(score);
                        childInfo.setaScore(aScore);
                        childInfo.setRecordAudio(recordAudio);

                        childInfos.add(childInfo);
                    }
                }
                wordInfo.setChildList(childInfos);
                previewInfos.add(wordInfo);
            }
        } catch (Exception e) {
            // The exception is reported to Bugly with CrashReport and not rethrown. The caller
            // gets the words completed before the failure, without the word being built.
            CrashReport.postCatchedException(e);
        }
        return previewInfos;
    }

    /**
     * Used by getWytClassTeacher, which delivers the bean parsed from the string result.
     */
    public interface WyClassTeacherCallback {
        void onSuccess(WyClassTeacherBean wyClassTeacherBean);

        void onError(String message);
    }

    /**
     * Sends requestBuilder.getFilterSubjectList(freeId, classId) through the Retrofit path and
     * parses the string result into WyClassTeacherBean.
     */
    public void getWytClassTeacher(String freeId, String classId, WyClassTeacherCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getWytClasses(requestBuilder.getFilterSubjectList(freeId, classId))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
            @Override
            protected void onFailure(String errorMessage) {
                // On failure only a toast is shown. callback.onError is not called here, so the
                // caller hears nothing from this path.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void attachDisposable(Disposable disposable) {
                // The Disposable is registered under the key "getWytHomeworkList", the same key
                // used by getWytHomeworkList and getClassUserByCid.
                DisposableManager.getInstance().addDisposable("getWytHomeworkList", disposable);
            }

            @Override
            protected void onSuccess(String result) {
                if (result == null) return;
                JsonParser jsonParser = new JsonParser();
                // The result must be a JSON object. JsonParser throws for other text, and the
                // exception leaves onSuccess uncaught.
                JsonObject mJson = jsonParser.parse(result).getAsJsonObject();
                Gson gson = new Gson();
                WyClassTeacherBean bean = gson.fromJson(mJson, WyClassTeacherBean.class);
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }
        });
    }

    public interface UploadTestImgCallback {
        void onSuccess(CompositionUploadTestImgBean bean);

        void onError(String error);
    }

    /**
     * Uploads the file together with the body from buildUserMap. Unlike the other HttpUtils calls
     * here, info is handed to Gson without going through AesUtil.decrypt. The success toast shows before
     * callback.onSuccess runs. callback must not be null, because the offline branch calls it
     * without a check.
     */
    public void uploadTestImage(File file, UploadTestImgCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        // The map's json field is the encrypted form of the userId and "temp" body, and
        // HttpUtils.uploadFile sends it along with the file.
        Map<String, Object> map = buildUserMap();
        HttpUtils.uploadFile(file, ApiEndpoints.uploadTestImgUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg", "result = " + result);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError("参数解析异常");
                    return;
                }
                String status = obj.optString("status");
                String info = obj.optString("info");

                // A status other than "1" hands info to onError as received. A missing status
                // counts as not "1".
                if ("1".equals(status)) {//状态为1
                    //获取info
                    if (callback != null && !TextUtils.isEmpty(info)) {
                        Log.e("msg", "info = " + info);
                        String s = info.trim();
                        Gson gson = new Gson();
                        CompositionUploadTestImgBean bean = gson.fromJson(s, CompositionUploadTestImgBean.class);
                        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        callback.onSuccess(bean);
                    }
                } else {
                    if (callback != null)
                        callback.onError(info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null)
                    callback.onError("网络异常，请检查网络后重试");
            }
        });
    }

    public interface WytHomeworkListCallback {
        void onSuccess(WytHomeworkListBean wytHomeworkListBean);

        void onError(String message);
    }

    /**
     * Passes its seven filter arguments unchanged to requestBuilder.getPagedReportList. The typed
     * ResponseSubscriber already yields WytHomeworkListBean, so no Gson step is needed here.
     */
    public void getWytHomeworkList(String period,
                                   String municipality,
                                   String grade,
                                   String classId,
                                   String feeAvailable,
                                   String timeAvailable,
                                   String currentTime,
                                   WytHomeworkListCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getWytHomeworkList(requestBuilder.getPagedReportList(period, municipality, grade, classId, feeAvailable, timeAvailable, currentTime))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<WytHomeworkListBean>() {
            @Override
            protected void onFailure(String errorMessage) {
                // Failure shows a toast and then calls onError, which here is guarded against a
                // null callback.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            protected void attachDisposable(Disposable disposable) {
                DisposableManager.getInstance().addDisposable("getWytHomeworkList", disposable);
            }

            @Override
            protected void onSuccess(WytHomeworkListBean result) {
                // A null bean ends quietly, with no callback at all.
                if (result == null) return;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     */
    public void loadImage(ImageView imageView, String url, Context context) {
        // The context parameter, not the field, is given to Glide. The options below are set on
        // the same request builder before into starts the load.
        com.bumptech.glide.DrawableRequestBuilder<String> requestManager = com.bumptech.glide.Glide.with(context).load(url);
        // Each image is drawn through RoundedCornerTransform with the argument 5.
        requestManager.transform(new RoundedCornerTransform(context, 5));
        // DiskCacheStrategy.SOURCE keeps the downloaded source data on disk.
        requestManager.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // The same loader drawable is shown while loading and when the load fails.
        requestManager.placeholder(R.drawable.loader);
        requestManager.error(R.drawable.loader);
        requestManager.into(imageView);
    }

    /**
     * Counts rows by submit status (0, 1 and 2) and inserts one header row per non-empty group
     * into the same list, which is changed in place and returned. The list must be mutable. A null
     * or empty list returns null, not an empty list.
     */
    public List<HwMarkParentInfo> addSubmitGroups(List<HwMarkParentInfo> parentInfos) {
        if (parentInfos == null || parentInfos.size() <= 0) return null;

        int submitNum = 0;
        int waitNum = 0;
        int noSubmitNum = 0;
        // Rows with any other status are not counted, though they still take up positions in the
        // list.
        for (int i = 0; i < parentInfos.size(); i++) {
            if (parentInfos.get(i).getSubmitStatus() == 0) {
                noSubmitNum++;
            } else if (parentInfos.get(i).getSubmitStatus() == 1) {
                submitNum++;
            } else if(parentInfos.get(i).getSubmitStatus() == 2){
                waitNum++;
            }
        }

        // The header indexes assume the rows are ordered status 1, then 2, then 0. With 2, 1 and 3
        // of each, the status 0 header first goes to index 3, right after the submitted and
        // waiting rows.
        if (noSubmitNum > 0) {
            HwMarkParentInfo noSubmitParent = new HwMarkParentInfo();
            noSubmitParent.setStudentName("未提交(" + noSubmitNum + ")人");
            noSubmitParent.setSubmitStatus(0);
            noSubmitParent.setStyle(2);
            // The status 0 header is inserted first, so its index doesn't yet have to allow for
            // the two headers added later at lower positions.
            parentInfos.add(submitNum + waitNum, noSubmitParent);
        }

        if (submitNum > 0) {
            HwMarkParentInfo submitParent = new HwMarkParentInfo();
            submitParent.setStudentName("已提交(" + submitNum + ")人");
            submitParent.setSubmitStatus(1);
            submitParent.setStyle(1);
            // The status 1 header goes to the top, which pushes every row after it down by one.
            parentInfos.add(0, submitParent);
        }

        if (waitNum > 0) {
            HwMarkParentInfo waitParRent = new HwMarkParentInfo();
            waitParRent.setStudentName("已提交-未批改(" + waitNum + ")人");
            waitParRent.setSubmitStatus(2);
            waitParRent.setStyle(3);
            // After the top header is in, the status 2 group starts at submitNum + 1. For the 2,
            // 1, 3 example the final order is header 1, two rows, header 2, one row, header 0,
            // three rows. With no status 1 rows it goes to index 0.
            parentInfos.add(submitNum > 0 ? submitNum + 1 : 0, waitParRent);
        }
        return parentInfos;
    }

    /**
     * Posts the encrypted uids body, decrypts info on status "1" and returns it trimmed as a raw
     * string. A null callback is allowed only when the network is up.
     */
    public void getClassUsersByUids(String uids, StringResultCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> map = buildUidsMap(uids);
        HttpUtils.post2(ApiEndpoints.getClassUsersByUidsUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg", "result = " + result);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError("参数解析异常");
                    return;
                }
                String status = obj.optString("status");
                String info = obj.optString("info");

                if ("1".equals(status)) {//状态为1
                    //获取info
                    try {
                        info = AesUtil.decrypt(MyApplication.appName, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null && !TextUtils.isEmpty(info)) {
                        Log.e("msg", "info = " + info);
                        String s = info.trim();
                        // Only non-empty decrypted text reaches onSuccess. When decrypting throws,
                        // the undecrypted info is what gets trimmed and passed on.
                        callback.onSuccess(s);
                    }
                } else {
                    if (callback != null)
                        callback.onError(info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null)
                    callback.onError("网络异常，请检查网络后重试");
            }
        });
    }

    /**
     * Uses the same insertion scheme as addSubmitGroups with other labels: status 1 rows are
     * counted in unGradedNum and status 2 rows in gradedNum. The list must already be ordered
     * status 1, then 2, then 0.
     */
    public List<HwMarkParentInfo> addGradedSubmitGroups(List<HwMarkParentInfo> parentInfos) {
        if (parentInfos == null || parentInfos.size() <= 0) return null;

        int unGradedNum = 0;
        int gradedNum = 0;
        int noSubmitNum = 0;
        for (int i = 0; i < parentInfos.size(); i++) {
            if (parentInfos.get(i).getSubmitStatus() == 0) {
                noSubmitNum++;
            } else if (parentInfos.get(i).getSubmitStatus() == 1) {
                unGradedNum++;
            } else if(parentInfos.get(i).getSubmitStatus() == 2){
                gradedNum++;
            }
        }

        if (noSubmitNum > 0) {
            HwMarkParentInfo noSubmitParent = new HwMarkParentInfo();
            noSubmitParent.setStudentName("未提交(" + noSubmitNum + ")人");
            noSubmitParent.setSubmitStatus(0);
            noSubmitParent.setStyle(2);
            // For example, [s1, g1, g2, n1] first gets the status 0 header at index 3, which is
            // unGradedNum + gradedNum.
            parentInfos.add(unGradedNum + gradedNum, noSubmitParent);
        }

        if (unGradedNum > 0) {
            HwMarkParentInfo submitParent = new HwMarkParentInfo();
            submitParent.setStudentName("已提交-已批改(" + unGradedNum + ")人");
            submitParent.setSubmitStatus(1);
            submitParent.setStyle(1);
            parentInfos.add(0, submitParent);
        }

        if (gradedNum > 0) {
            HwMarkParentInfo waitParRent = new HwMarkParentInfo();
            waitParRent.setStudentName("已提交-未批改(" + gradedNum + ")人");
            waitParRent.setSubmitStatus(2);
            waitParRent.setStyle(3);
            // Continuing the example, after the status 1 header goes to index 0, the status 2
            // header goes to index 2. The result is [H1, s1, H2, g1, g2, H0, n1].
            parentInfos.add(unGradedNum > 0 ? unGradedNum + 1 : 0, waitParRent);
        }
        return parentInfos;
    }


    /**
     * uids is sent as one string value under "uids", so any joining of several ids is left to the
     * caller.
     */
    public Map<String, Object> buildUidsMap(String uids) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("uids", uids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(obj.toString());
    }


    /**
     * Used by deleteTestComposition, which passes the decrypted info text as is.
     */
    public interface TestCompositionListCallback {
        void onSuccess(String json);

        void onError(String error);
    }

    /**
     * Reports the info JSON after AesUtil.decrypt as a string, and leaves parsing to the caller.
     * Offline, onError is called only when a callback is given.
     */
    public void deleteTestComposition(int id, TestCompositionListCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        // The id, user, version and grade fields come from buildTestCompositionMap.
        final Map<String, Object> map = buildTestCompositionMap(id);
        HttpUtils.post2(ApiEndpoints.delCompositionTestUrl(), map, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError("数据获取失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("HomeworkUtils", "onSuccess: " + result);
                // An empty response body produces no callback at all.
                if (!TextUtils.isEmpty(result)) {
                    String rt = result.trim();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(rt);
                        String status = obj.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            // Only "1" and "0" are handled. Any other non-empty status, or an
                            // empty one, produces no callback.
                            if ("1".equals(status)) {
                                String info = obj.optString("info");
                                String infoJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HomeworkUtils", "onSuccess: " + infoJson);
                                if (!TextUtils.isEmpty(infoJson)) {
                                    // This try wraps the caller's own onSuccess. An exception
                                    // thrown inside that callback comes back to the caller as
                                    // onError "参数解析异常".
                                    try {
                                        if (callback != null) {
                                            callback.onSuccess(infoJson);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onError("参数解析异常");
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = obj.optString("info");
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A malformed envelope or a decrypt failure lands here and gives onError
                        // "数据获取失败".
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("数据获取失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * The id is sent as a JSON number, together with the user id and the version and grade values
     * read from the application.
     */
    public Map<String, Object> buildTestCompositionMap(int id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("userId", MyApplication.getUserId());
            obj.put("version", MyApplication.getInstance().getVersionId());
            obj.put("grade", MyApplication.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        Log.i("TTT", "getTestCompositionMap: " + json);
        return buildRequestMap(json);
    }

    public interface QuestionSaveCallback {
        void onSuccess(String json);

        void onError(String error);
    }

    /**
     * Sends the fields from buildSaveTestCompositionMap and returns the decrypted info text
     * through QuestionSaveCallback. It uses the same status handling as deleteTestComposition: "1"
     * decrypts, "0" passes info to onError, and other statuses are ignored.
     */
    public void saveTestComposition(int testId,
                                    String actionType,
                                    String titleText,
                                    String titleImgUrl,
                                    String mainIdeaText,
                                    String mainIdeaImgUrl,
                                    String hintText,
                                    String hintImgUrl,
                                    String homeworkTitle,
                                    String endTime,
                                    int isVip,
                                    int isSelf,
                                    String classId,
                                    String compositionScore,
                                    String compositionTime,
                                    String compositionWord,
                                    String scoreLine,
                                    QuestionSaveCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        // All seventeen arguments go into the encrypted JSON. Only compositionWord and scoreLine
        // are left out when empty.
        final Map<String, Object> map = buildSaveTestCompositionMap(testId, actionType, titleText, titleImgUrl,
                mainIdeaText, mainIdeaImgUrl, hintText, hintImgUrl, homeworkTitle, endTime, isVip, isSelf,
                classId, compositionScore, compositionTime, compositionWord, scoreLine);
        HttpUtils.post2(ApiEndpoints.addSaveCompositionTestUrl(), map, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError("数据获取失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("HomeworkUtils", "onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    String rt = result.trim();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(rt);
                        String status = obj.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            // On status "1", only a non-empty decrypted result calls onSuccess. An
                            // empty one produces no callback.
                            if ("1".equals(status)) {
                                String info = obj.optString("info");
                                String infoJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HomeworkUtils", "onSuccess: " + infoJson);
                                if (!TextUtils.isEmpty(infoJson)) {
                                    try {
                                        if (callback != null) {
                                            callback.onSuccess(infoJson);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onError("参数解析异常");
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = obj.optString("info");
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("数据获取失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the save body with snake_case keys for the test fields and camelCase keys for the
     * composition fields, plus the user, version and grade values read from the application.
     */
    public Map<String, Object> buildSaveTestCompositionMap(int testId,
                                                           String actionType,
                                                           String titleText,
                                                           String titleImgUrl,
                                                           String mainIdeaText,
                                                           String mainIdeaImgUrl,
                                                           String hintText,
                                                           String hintImgUrl,
                                                           String homeworkTitle,
                                                           String endTime,
                                                           int isVip,
                                                           int isSelf,
                                                           String classId,
                                                           String compositionScore,
                                                           String compositionTime,
                                                           String compositionWord,
                                                           String scoreLine) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("test_id", testId);
            obj.put("action_type", actionType);
            obj.put("title_text", titleText);
            // org.json drops a key whose value is null, so a null image URL or text is absent from
            // the body rather than sent as null.
            obj.put("title_img_url", titleImgUrl);
            obj.put("main_idea_text", mainIdeaText);
            obj.put("main_idea_img_url", mainIdeaImgUrl);
            obj.put("hint_text", hintText);
            obj.put("hint_img_url", hintImgUrl);
            obj.put("homework_title", homeworkTitle);
            obj.put("end_time", endTime);
            obj.put("is_vip", isVip);
            obj.put("is_self", isSelf);
            obj.put("class_id", classId);
            obj.put("userId", MyApplication.getUserId());
            obj.put("version", MyApplication.getInstance().getVersionId());
            obj.put("grade", MyApplication.getInstance().getDeviceId());
            obj.put("compositionScore", compositionScore);
            obj.put("compositionTime", compositionTime);
            // The extra equals check repeats what TextUtils.isEmpty already covers. An empty
            // compositionWord is left out of the body.
            if (!TextUtils.isEmpty(compositionWord) && !compositionWord.equals("")) {
                obj.put("compositionWord", compositionWord);
            }
            if (!TextUtils.isEmpty(scoreLine)) {
                obj.put("scoreLine", scoreLine);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        Log.i("TTT", "getTestCompositionMap: " + json);
        return buildRequestMap(json);
    }

    public interface TestCompositionInfoCallback {
        void onSuccess(String json);

        void onError(String error);
    }

    /**
     * Sends the id and the six title, main idea and hint fields, and returns the decrypted info
     * text through TestCompositionInfoCallback. The envelope handling is the same as
     * saveTestComposition.
     */
    public void getTestCompositionInfo(int id,
                                       String titleText,
                                       String titleImgUrl,
                                       String mainIdeaText,
                                       String mainIdeaImgUrl,
                                       String hintText,
                                       String hintImgUrl,
                                       TestCompositionInfoCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        // The body is built once here and captured by the callback only through the request.
        final Map<String, Object> map = buildTestCompositionInfoMap(id, titleText, titleImgUrl, mainIdeaText, mainIdeaImgUrl, hintText, hintImgUrl);
        HttpUtils.post2(ApiEndpoints.getTestCompositionUrl(), map, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError("数据获取失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("HomeworkUtils", "onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    String rt = result.trim();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(rt);
                        String status = obj.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = obj.optString("info");
                                String infoJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HomeworkUtils", "onSuccess: " + infoJson);
                                if (!TextUtils.isEmpty(infoJson)) {
                                    try {
                                        if (callback != null) {
                                            callback.onSuccess(infoJson);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onError("参数解析异常");
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = obj.optString("info");
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("数据获取失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * Same text and image keys as buildSaveTestCompositionMap, with the id under "id" and without
     * the homework, class or score fields.
     */
    public Map<String, Object> buildTestCompositionInfoMap(int id,
                                                           String titleText,
                                                           String titleImgUrl,
                                                           String mainIdeaText,
                                                           String mainIdeaImgUrl,
                                                           String hintText,
                                                           String hintImgUrl) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("title_text", titleText);
            obj.put("title_img_url", titleImgUrl);
            obj.put("main_idea_text", mainIdeaText);
            obj.put("main_idea_img_url", mainIdeaImgUrl);
            obj.put("hint_text", hintText);
            obj.put("hint_img_url", hintImgUrl);
            obj.put("userId", MyApplication.getUserId());
            obj.put("version", MyApplication.getInstance().getVersionId());
            obj.put("grade", MyApplication.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        Log.i("TTT", "getTestCompositionMap: " + json);
        return buildRequestMap(json);
    }

    /**
     * Sorts the given list in place and returns that same list. Rows with a submit time come
     * first, ordered by score from high to low, and rows without one keep their relative order at
     * the end.
     */
    public List<HwMarkParentInfo> sortSubmitsByScore(List<HwMarkParentInfo> parentInfos) {
        // Collections.sort is stable, so rows that compare equal, such as two with no submit time
        // or two with the same score, keep their input order.
        Collections.sort(parentInfos, new Comparator<HwMarkParentInfo>() {

            @Override
            public int compare(HwMarkParentInfo o1, HwMarkParentInfo o2) {
                //两者都没有提交时间则认为相等
                if (TextUtils.isEmpty(o1.getSubmitTime()) && TextUtils.isEmpty(o2.getSubmitTime())) {
                    return 0;
                } else if (!TextUtils.isEmpty(o1.getSubmitTime()) && TextUtils.isEmpty(o2.getSubmitTime())) {
                    //o1有提交时间、o2没有时,o1排在前面
                    return -1;
                } else if (TextUtils.isEmpty(o1.getSubmitTime()) && !TextUtils.isEmpty(o2.getSubmitTime())) {
                    //o1没有提交时间、o2有时,o2排在前面
                    return 1;
                } else {
                    //都有提交时间,按分数从高到低排序
                    float f = o1.getScore() - o2.getScore();
                    // The sign of the difference decides the order: scores 90 and 85.5 give 4.5,
                    // so the 90 row comes first.
                    if (f > 0.0f) {
                        return -1;
                    } else if (f < 0.0f) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        });
        return parentInfos;
    }

    public interface ClassTestLevelSaveCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Posts the SET-style map from buildSetClassTestMap. On status "1" it stores every returned
     * level in ts_class_test_level inside one transaction and then calls onSuccess with no data.
     */
    public void saveClassTestLevels(String homeworkId, String classIds, ClassTestLevelSaveCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        // This call uses the "SET" map, so its body carries cids and hid without the user id.
        final Map<String, Object> map = buildSetClassTestMap(homeworkId, classIds);
        HttpUtils.post2(ApiEndpoints.getClassTestLevelsByHidAndCidForHomeworkUrl(), map, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError("数据获取失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("HomeworkUtils", "onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    String rt = result.trim();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(rt);
                        String status = obj.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = obj.optString("info");
                                String infoJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HomeworkUtils", "onSuccess: " + infoJson);
                                if (!TextUtils.isEmpty(infoJson)) {
                                    infoJson = infoJson.trim();
                                    // The decrypted text must be a JSON object. A failure here is
                                    // caught by the outer handler and gives onError "数据获取失败".
                                    JSONObject obj2 = new JSONObject(infoJson);
                                    // optJSONArray returns null when the key is missing. The
                                    // resulting exception is thrown inside the transaction block
                                    // and ends in the rollback path.
                                    JSONArray testLevels = obj2.optJSONArray("classTestLevels");
                                    // The transaction groups all the upserts, so a failure partway
                                    // through leaves none of this response's rows written.
                                    writableDb.beginTransaction();
                                    try {
                                        for (int i = 0; i < testLevels.length(); i++) {
                                            // Each entry holds a "levels" array, and each level
                                            // supplies class_id, test_id and level, read with
                                            // optString so missing ones become "".
                                            JSONArray ctl = testLevels.getJSONObject(i).getJSONArray("levels");
                                            for (int j = 0; j < ctl.length(); j++) {
                                                String groupId = ctl.getJSONObject(j).optString("class_id");
                                                String testId = ctl.getJSONObject(j).optString("test_id");
                                                String level = ctl.getJSONObject(j).optString("level");
                                                //先查询表中是否已存在该班级的数据，如果不存在就插入，存在就更新
                                                String querySql = "select distinct test_id from ts_class_test_level where test_id = ?" +
                                                        " and class_id = ?";
                                                // The row for a test and class pair is updated if it
                                                // exists and inserted otherwise. For example, t1 and
                                                // c1 with level "80" either updates that row's level
                                                // or adds a new row.
                                                Cursor classTestCusor = writableDb.rawQuery(querySql, new String[]{testId, groupId});
                                                if (classTestCusor.getCount() > 0) { //存在就更新
                                                    String updateSql = "update ts_class_test_level set level=? where test_id = ? and class_id = ?";
                                                    writableDb.execSQL(updateSql, new Object[]{level, testId, groupId});
                                                } else { //不存在就插入
                                                    String insertSql = "insert into ts_class_test_level (test_id,class_id,level) values (?,?,?)";
                                                    writableDb.execSQL(insertSql, new Object[]{testId, groupId, level});
                                                }
                                                classTestCusor.close();
                                            }
                                        }
                                        // setTransactionSuccessful must come before
                                        // endTransaction, or SQLite rolls everything back.
                                        // onSuccess is called only after the commit.
                                        writableDb.setTransactionSuccessful();
                                        writableDb.endTransaction();
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // endTransaction without setTransactionSuccessful rolls
                                        // back every row of this response before onError "数据存储出错".
                                        writableDb.endTransaction();
                                        if (callback != null) {
                                            callback.onError("数据存储出错");
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = obj.optString("info");
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("数据获取失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the Retrofit path with a typed SubmitScoreForZwBean result. Both the offline branch and
     * onFailure call the callback without a null check.
     */
    public void submitScoreForZw(String hid, String userId, String score, String tid,
                                 String prId, JSONArray pas, SubmitScoreCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        // userId is sent as "sid", prId as "prid", and pas as a nested JSON array.
        Map<String, Object> map = buildSubmitScoreMap(hid, userId, score, tid, prId, pas);
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .submitScoreForZw(map)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<SubmitScoreForZwBean>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        Log.d("HomeworkUtils", "submitScoreForZw:onSuccess: " + errorMessage);
                        callback.onError(errorMessage);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("submitScoreForZw", disposable);
                    }

                    @Override
                    protected void onSuccess(SubmitScoreForZwBean result) {
                        if (result == null) return;
                        Log.d("HomeworkUtils", "submitScoreForZw:onSuccess: " + result);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    public interface AutonomousCompositionCallback {
        void onSuccess(AutonomousCompositionBean autonomousCompositionBean);

        void onError(String message);
    }

    /**
     * Posts the map from buildTestCompositionListMap and parses the decrypted info into
     * AutonomousCompositionBean. It uses the same "1" and "0" status handling as
     * deleteTestComposition.
     */
    public void getAutonomousComposition(AutonomousCompositionCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        final Map<String, Object> map = buildTestCompositionListMap();
        HttpUtils.post2(ApiEndpoints.getAutonomousCompositionUrl(), map, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError("数据获取失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("HomeworkUtils", "onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    String rt = result.trim();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(rt);
                        String status = obj.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = obj.optString("info");
                                String infoJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HomeworkUtils", "onSuccess: " + infoJson);
                                if (!TextUtils.isEmpty(infoJson)) {
                                    infoJson = infoJson.trim();
                                    Gson gson = new Gson();
                                    // bean.toString is called before the null check below. An
                                    // exception from either step is handled by the outer catch as
                                    // "数据获取失败".
                                    AutonomousCompositionBean bean = gson.fromJson(infoJson, AutonomousCompositionBean.class);
                                    Log.e("msg", "bean = " + bean.toString());
                                    try {
                                        if (callback != null) {
                                            if (bean != null){
                                                callback.onSuccess(bean);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onError("参数解析异常");
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = obj.optString("info");
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("数据获取失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * The current user goes under "userId" and the userId argument under "sid". The pas array is
     * stored as a JSON array value, not as text.
     */
    public Map<String, Object> buildSubmitScoreMap(String hid, String userId, String score,
                                                   String tid, String prId, JSONArray pas) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("hid", hid);
            obj.put("sid", userId);
            obj.put("score", score);
            obj.put("tid", tid);
            obj.put("prid", prId);
            obj.put("pas", pas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        Log.d("HomeworkUtils", "submitScoreForZwMap: " + json);
        return buildRequestMap(json);
    }

    public interface UserKnowledgeLevelsCallback {
        void onSuccess(UserKnowledgeLevelsBean knowledgeLevelsBean);

        void onError(String message);
    }

    /**
     * Sends buildUserClassLevelMap through Retrofit and parses the string result into
     * UserKnowledgeLevelsBean. The result then feeds buildKnowledgeChildInfos and
     * buildKnowledgeParentInfos.
     */
    public void getUserKnowledgeLevels(String hid, String cid, UserKnowledgeLevelsCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        final Map<String, Object> levelsMap = buildUserClassLevelMap(hid, cid);
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getUserKnowledgeLevelsForHomework(levelsMap)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        // The Disposable is stored under "getUserWordPartLevelsByHidAndCid", the
                        // same key that getUserWordPartLevels uses.
                        DisposableManager.getInstance().addDisposable("getUserWordPartLevelsByHidAndCid", disposable);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        if (result == null) return;
                        Gson gson = new Gson();
                        UserKnowledgeLevelsBean knowledgeLevelsBean = gson.fromJson(result, UserKnowledgeLevelsBean.class);
                        if (callback != null) {
                            callback.onSuccess(knowledgeLevelsBean);
                        }
                    }
                });
    }

    /**
     * Sets is_comment to 1 on practice records of practice_type 1 for this homework. Only the
     * users returned by queryReceiverIds for this class are affected, and only those with a submit
     * time.
     */
    public void markUsersCommented(String homeworkId, String classId) {
        List<String> receivers = queryReceiverIds(homeworkId, classId);
        List<Object> args = new ArrayList<>();
        // The first two arguments bind is_comment and practice_type, and the third binds
        // practice_id. The order must match the placeholders in the SQL below.
        args.add(1);
        args.add(1);
        args.add(homeworkId);
        String placeholders = "?";
        if (receivers != null && receivers.size() > 0) {
            // One "?" per receiver, joined with commas. For receivers "11" and "12" this gives
            // "?,?", and the arguments become [1, 1, homeworkId, "11", "12"].
            placeholders = StringUtils.join(Collections.nCopies(receivers.size(), "?").toArray(), ",");
            args.addAll(receivers);
        } else {
            // With no receivers the single placeholder is bound to "", so only rows whose user_id
            // is the empty string can match.
            args.add("");
        }

        // The submit_time comparison leaves out rows with a NULL submit_time and rows whose value
        // does not compare greater than that text.
        String sql = "update ts_practice_record set is_comment = ? " +
                "where practice_type = ? " +
                "and practice_id = ? " +
                "and user_id in (" + placeholders + ") " +
                "and submit_time > '1970-01-01 00:00:00'";
        writableDb.execSQL(sql, args.toArray());
    }

    public interface HwTestCallback {
        void onSuccess(HwTestBean testBean);

        void onError(String message);
    }

    /**
     * Posts the SET-style map from buildSetHomeworkMap and parses the decrypted info into
     * HwTestBean. That bean is what buildTestChildInfos and buildTestParentInfos read.
     */
    public void getHwTestBean(String hid, String cid, HwTestCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        // cid is passed on as the "cids" value of the SET map.
        final Map<String, Object> map = buildSetHomeworkMap(hid, cid);
        HttpUtils.post2(ApiEndpoints.getClassTestLevelsByHidAndCidUrl(), map, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError("数据获取失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("HomeworkUtils", "onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    String rt = result.trim();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(rt);
                        String status = obj.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = obj.optString("info");
                                String infoJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HomeworkUtils", "onSuccess: " + infoJson);
                                if (!TextUtils.isEmpty(infoJson)) {
                                    infoJson = infoJson.trim();
                                    Gson gson = new Gson();
                                    HwTestBean bean = gson.fromJson(infoJson, HwTestBean.class);
                                    Log.e("msg", "bean = " + bean.toString());
                                    try {
                                        if (callback != null) {
                                            if (bean != null){
                                                callback.onSuccess(bean);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onError("参数解析异常");
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = obj.optString("info");
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("数据获取失败");
                        }
                    }
                }
            }
        });
    }

    public interface UserWordPartLevelsCallback {
        void onSuccess(UserWordPartLevelsBean levelsBean);

        void onError(String message);
    }

    /**
     * Same flow as getUserKnowledgeLevels, using buildUserWordLevelMap and UserWordPartLevelsBean.
     * Here the offline branch calls the callback without a null check.
     */
    public void getUserWordPartLevels(String hid, String cid, UserWordPartLevelsCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        final Map<String, Object> map = buildUserWordLevelMap(hid, cid);
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getUserWordPartLevelsForHomework(map)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onError(errorMessage);
                        }
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("getUserWordPartLevelsByHidAndCid", disposable);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        if (result == null) return;
                        Gson gson = new Gson();
                        UserWordPartLevelsBean levelsBean = gson.fromJson(result, UserWordPartLevelsBean.class);
                        if (callback != null) {
                            callback.onSuccess(levelsBean);
                        }
                    }
                });
    }

    public interface CompositionOcrCallback {
        void onSuccess(CompositionGeneralBasicOCRBean generalBasicOCRBean);

        void onError(String message);
    }

    /**
     * Sends the image URL for text recognition through HttpUtils and parses the decrypted info
     * into CompositionGeneralBasicOCRBean. It uses the same "1" and "0" status handling as the
     * other post2 calls.
     */
    public void getCompositionOcr(String imgUrl, CompositionOcrCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        // The body comes from the static buildImgUrlMap, so it goes through buildRequestMap like
        // the other GET maps.
        final Map<String, Object> map = buildImgUrlMap(imgUrl);
        HttpUtils.post2(ApiEndpoints.generalBasicOcrUrl(), map, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError("数据获取失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("HomeworkUtils", "onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    String rt = result.trim();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(rt);
                        String status = obj.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = obj.optString("info");
                                String infoJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HomeworkUtils", "onSuccess: " + infoJson);
                                if (!TextUtils.isEmpty(infoJson)) {
                                    infoJson = infoJson.trim();
                                    Gson gson = new Gson();
                                    CompositionGeneralBasicOCRBean bean
                                            = gson.fromJson(infoJson, CompositionGeneralBasicOCRBean.class);
                                    try {
                                        if (callback != null) {
                                            if (callback != null) {
                                                callback.onSuccess(bean);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onError("参数解析异常");
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = obj.optString("info");
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("数据获取失败");
                        }
                    }
                }
            }
        });
    }

    public interface BooleanCallback {
        void onSuccess(boolean isLoveMarkRole);

        void onError(String error);
    }

    /**
     * Decrypts info on status "1" and reads its "res" field. It reports true only when that
     * field's text is exactly "true", and false for anything else, including a missing field.
     */
    public void checkLoveMarkRole(BooleanCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        Map<String, Object> map = buildLoveMarkRoleMap();
        HttpUtils.post2(ApiEndpoints.checkLoveMarkRoleUrl(), map, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError("数据获取失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.i("HomeworkUtils", "onSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    String rt = result.trim();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(rt);
                        String status = obj.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = obj.optString("info");
                                String infoJson = AesUtil.decrypt(MyApplication.appName, info);
                                // An empty result after AesUtil.decrypt calls neither onSuccess nor
                                // onError.
                                if (!TextUtils.isEmpty(infoJson)) {
                                    infoJson = infoJson.trim();
                                    JSONObject resObj = new JSONObject(infoJson);
                                    // optString turns a JSON boolean true into "true", so both
                                    // true and "true" from the server give onSuccess(true).
                                    String res = resObj.optString("res");
                                    if ("true".equals(res)) {
                                        if (callback != null) {
                                            callback.onSuccess(true);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onSuccess(false);
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = obj.optString("info");
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("数据获取失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * The same current user id is sent twice, under "userId" and under "user_id".
     */
    public Map<String, Object> buildLoveMarkRoleMap() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("user_id", MyApplication.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        Log.i("TTT", "getCheckLoveMarkRoleMap: " + json);
        return buildRequestMap(json);
    }

    public interface ClassStuInfoCallback {
        void onSuccess(GetClassStuInfoByIdBean bean);

        void onError(String error);
    }

    /**
     * Retrofit path for one student's info by hid, cid and sid. Both the offline branch and
     * onFailure call the callback without a null check.
     */
    public void getClassStuInfoById(String hid, String cid, String sid, ClassStuInfoCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> map = buildClassStuInfoMap(hid, cid, sid);
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getClassStuInfoById(map)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        Log.d("HomeworkUtils", "getClassStuInfoById:onFailure: " + errorMessage);
                        // On failure the callback runs before the toast is shown.
                        callback.onError(errorMessage);
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("getClassStuInfoById", disposable);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Log.d("HomeworkUtils", "getClassStuInfoById:onSuccess: " + result);
                        // There is no null check on result here. Gson.fromJson returns null for a
                        // null string, so onSuccess can receive null.
                        Gson gson = new Gson();
                        GetClassStuInfoByIdBean bean = gson.fromJson(result, GetClassStuInfoByIdBean.class);
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }
                });
    }

    /**
     * Sends the current user plus hid, cid and sid as given.
     */
    public Map<String, Object> buildClassStuInfoMap(String hid, String cid, String sid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("hid", hid);
            obj.put("cid", cid);
            obj.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        Log.d("HomeworkUtils", "getClassStuInfoByIdMap: " + json);
        return buildRequestMap(json);
    }

    public interface ClassStudentApplyCallback {
        void onSuccess(ClassStudentApplyBean bean);

        void onError(String message);
    }

    /**
     * Sends requestBuilder.getReportCompositionsByIds(hid, userId) and delivers the typed
     * ClassStudentApplyBean.
     */
    public void getClassStudentApply(String hid, String userId,
                                     ClassStudentApplyCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getClassStudentApplys(requestBuilder.getReportCompositionsByIds(hid, userId))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<ClassStudentApplyBean>() {
            @Override
            protected void onFailure(String errorMessage) {
                // On failure only a toast is shown. callback.onError is not called here.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void attachDisposable(Disposable disposable) {
                DisposableManager.getInstance().addDisposable("getClassStudentApply", disposable);
            }

            @Override
            protected void onSuccess(ClassStudentApplyBean result) {
                if (result == null) return;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }


    /**
     * Returns the ids of class members with user_type 2 who received this homework in the given
     * class. The receiver join depends on the homework's work_type.
     */
    public List<String> queryReceiverIds(String homeworkId, String classId) {
        List<String> infos = new ArrayList<>();
        String sql = "select distinct work_type from ts_homework_receiver where work_id = ?";
        String[] args = new String[]{homeworkId};
        // The first query lists the distinct work_type values recorded for this homework.
        Cursor workTy = writableDb.rawQuery(sql, args);
        while (workTy.moveToNext()) {
            int work_type = workTy.getInt(0);
            // Each row replaces sql and args, so only the query chosen for the last work_type read
            // is run after the loop.
            switch (work_type) {
                // Work type 1 joins receiver_id to the class id with receiver_type 1, so every
                // member of the class is selected.
                case 1:
                    sql = "SELECT distinct tu.name,tu.id FROM ts_user as tu,ts_class_user as tc,ts_homework_receiver as th " +
                            "WHERE tc.user_type = 2 and tc.user_id = tu.id and th.work_id = ?" +
                            " and th.work_type = 1 and th.receiver_type = 1 " +
                            "and th.receiver_id = tc.class_id and tc.class_id = ?";
                    args = new String[]{homeworkId, classId};
                    break;
                // Work types 2 and 3 join receiver_id to the user id with receiver_type 2, so only
                // individually listed students of the class are selected.
                case 2:
                    sql = "SELECT distinct tu.name,tu.id FROM ts_user as tu,ts_class_user as tc,ts_homework_receiver as th " +
                            "WHERE tc.user_type = 2 and tc.user_id = tu.id and th.work_id = ?" +
                            " and th.work_type = 2 and th.receiver_type = 2 " +
                            "and th.receiver_id = tc.user_id and tc.class_id = ?";
                    args = new String[]{homeworkId, classId};
                    break;
                case 3:
                    sql = "SELECT distinct tu.name,tu.id FROM ts_user as tu,ts_class_user as tc,ts_homework_receiver as th " +
                            "WHERE tc.user_type = 2 and tc.user_id = tu.id and th.work_id = ?" +
                            " and th.work_type = 3 and th.receiver_type = 2 " +
                            "and th.receiver_id = tc.user_id and tc.class_id = ?";
                    args = new String[]{homeworkId, classId};
                    break;
            }
        }
        workTy.close();

        // The chosen query runs after the first cursor is closed, on the same writable handle.
        Cursor cursor = writableDb.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // Column 1 is tu.id in the receiver queries, so the ids come back as strings.
            String userId = cursor.getString(1);
            infos.add(userId);
        }
        cursor.close();
        return infos;
    }

    /**
     * Builds the same SET-style map as buildSetHomeworkMap, with the same two JSON fields in the
     * other order. saveClassTestLevels sends it.
     */
    public Map<String, Object> buildSetClassTestMap(String homeworkId, String classIds) {
        TeachingDataStore store = new TeachingDataStore(context);
        MessageBean messageBean = store.loadLastUpdateTimes();
        JSONObject obj = new JSONObject();
        try {
            obj.put("cids", classIds);
            obj.put("hid", homeworkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = obj.toString();
        String md5 = Md5Util.md5(json);
        String jsonString = null;
        try {
            jsonString = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("json", jsonString);
        dataMap.put("jsonLength", jsonString.length());
        dataMap.put("md5", md5);
        dataMap.put("productVersion", prefs.getString2("versionId"));
        dataMap.put("dataVersion", messageBean.getContent());
        dataMap.put("origin", "Android");
        dataMap.put("requestType", "SET");
        return dataMap;
    }

    /**
     * Passes cid, groupId, curTime and model to requestBuilder.getCourseStatusList and delivers
     * the typed ClassUserByCidBean.
     */
    public void getClassUserByCid(String cid, String groupId, String curTime, String model, ClassUserByCidCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络连接失败");
            }
            return;
        }
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getClassUsersByCid(requestBuilder.getCourseStatusList(cid, groupId, curTime, model))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<ClassUserByCidBean>() {
            @Override
            protected void onFailure(String errorMessage) {
                // On failure only a toast is shown. callback.onError is not called here.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void attachDisposable(Disposable disposable) {
                // The Disposable is registered under the "getWytHomeworkList" key.
                DisposableManager.getInstance().addDisposable("getWytHomeworkList", disposable);
            }

            @Override
            protected void onSuccess(ClassUserByCidBean result) {
                // There is no null check on result, so the callback can receive null.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    public interface ClassUserByCidCallback {
        void onSuccess(ClassUserByCidBean classUserByCidBean);

        void onError(String message);
    }

    public interface CompositionCijuCallback {
        void onSuccess(CompositionCijuDataBean bean);

        void onError(String error);
    }

    /**
     * Same envelope handling as getCompositionScore, producing CompositionCijuDataBean. The
     * offline branch calls the callback without a null check.
     */
    public void getCompositionCiju(String hid, String cid, CompositionCijuCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> map = buildCompositionCijuMap(hid, cid);
        HttpUtils.post2(ApiEndpoints.getCompositionCijuDataUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg", "result = " + result);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError("参数解析异常");
                    return;
                }
                String status = obj.optString("status");
                String info = obj.optString("info");

                if ("1".equals(status)) {//状态为1
                    //获取info
                    try {
                        info = AesUtil.decrypt(MyApplication.appName, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null && !TextUtils.isEmpty(info)) {
                        Log.e("msg", "info = " + info);
                        String s = info.trim();
                        Gson gson = new Gson();
                        CompositionCijuDataBean bean = gson.fromJson(s, CompositionCijuDataBean.class);
                        callback.onSuccess(bean);
                    }
                } else {
                    if (callback != null)
                        callback.onError(info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null)
                    callback.onError("网络异常，请检查网络后重试");
            }
        });
    }

    /**
     * Same three fields as buildHomeworkClassMap, with hid under "homeworkId" and cid under
     * "classId".
     */
    public Map<String, Object> buildCompositionCijuMap(String hid, String cid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", MyApplication.getUserId());
            obj.put("homeworkId", hid);
            obj.put("classId", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(obj.toString());
    }

    public interface CompositionErrorCallback {
        void onSuccess(CompositionErrorBean compositionErrorBean);

        void onError(String message);
    }

    /**
     * Sends buildHomeworkClassMap through Retrofit with a typed CompositionErrorBean result. A
     * null result produces no callback.
     */
    public void getCompositionError(String hid, String cid, CompositionErrorCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> map = buildHomeworkClassMap(hid, cid);
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getCompositionError(map)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<CompositionErrorBean>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        // On failure only a toast is shown. callback.onError is not called here.
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("getCompositionError", disposable);
                    }

                    @Override
                    protected void onSuccess(CompositionErrorBean result) {
                        if (result == null) return;
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }


    /**
     * Scores above 80 give 1, scores below 60 give 3, and everything else gives 2. The boundaries
     * 80 and 60 themselves both give 2.
     */
    public int scoreToLevel(float score) {
        int level = 2;
        if (score > 80) {
            level = 1;
        } else if (score < 60) {
            level = 3;
        }
        return level;
    }

    /**
     * Maps the levels from scoreToLevel: 1 to "GREAT", 2 to "GOOD" and 3 to "BAD". Any other level
     * gives "".
     */
    public String levelToLabel(int level) {
        String s = "";
        switch (level) {
            case 1:
                s = "GREAT";
                break;
            case 2:
                s = "GOOD";
                break;
            case 3:
                s = "BAD";
                break;
        }
        return s;
    }

    /**
     * Scores above 89 give 1, 70 to 89 give 2, and below 70 give 3. So 89.5 gives 1, 89 gives 2,
     * and 69.9 gives 3. NaN fails every comparison and gives 0.
     */
    public int scoreToGrade(float score) {
        int result = 0;
        if (score > 89) {
            result = 1;
        }else if(score >= 70 && score <= 89){
            result = 2;
        }else if(score < 70){
            result = 3;
        }
        return result;
    }

    /**
     * Maps a word part order from 1 to 11 to its Chinese label. buildWordPreviewInfos uses it for
     * item_order, and any other order gives "".
     */
    public String getWordPartName(int order) {
        String itemName = "";
        switch (order) {
            case 1:
                itemName = "比较级";
                break;
            case 2:
                itemName = "最高级";
                break;
            case 3:
                itemName = "过去式";
                break;
            case 4:
                itemName = "过去分词";
                break;
            case 5:
                itemName = "复数";
                break;
            case 6:
                itemName = "现在分词";
                break;
            case 7:
                itemName = "第三人称单数";
                break;
            case 8:
                itemName = "同义词";
                break;
            case 9:
                itemName = "反义词";
                break;
            case 10:
                itemName = "中文释义";
                break;
            case 11:
                itemName = "单词原型";
                break;
        }
        return itemName;
    }

    /**
     * 69 is the pass mark shared with the getNum counts in buildKnowledgeParentInfos and
     * buildWordParentInfos. Callers pass levels already truncated to int.
     */
    public boolean isPassing(int level) {
        return level >= 69;
    }
}
